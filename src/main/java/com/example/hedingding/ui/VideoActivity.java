/*
 * Lists feature videos fetched as a JSON object and opens the tapped one in PlayVideoActivity.
 * initData creates the list and an adapter that shares it. bindDataToView attaches the adapter and
 * requests the JSON, and the success callback appends one VideoBean per key before notifying the
 * adapter. Taps arrive through the adapter's item click listener, which initListener points at
 * this activity.
 */
package com.example.hedingding.ui;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.hedingding.R;
import com.example.hedingding.adapters.GongNengVideoAdapter;
import com.example.hedingding.baseui.ImageAndImageBaseActivity;
import com.example.hedingding.httputil.OKHttpUtils;
import com.example.hedingding.interfaces.BaseCallBack;
import com.example.hedingding.util.ToastUtil;
import com.example.hedingding.util.UrlUtil;
import com.example.hedingding.widgets.JustItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class VideoActivity extends ImageAndImageBaseActivity implements GongNengVideoAdapter.OnVideoItemClickListener {
    /**
     * Shared with videoAdapter by reference; entries added here are shown once
     * notifyDataSetChanged is called.
     */
    private List<VideoBean> videoBeanList;
    private GongNengVideoAdapter videoAdapter;
    private RecyclerView videoListView;
    private String gnVideoUrl;

    @Override
    public int getLayoutID() {
        return R.layout.activity_video;
    }

    @Override
    public void initToolBar() {
        setRightLayoutVisibility(View.GONE);
    }

    @Override
    public void initData() {
        videoBeanList = new ArrayList<>();
        videoAdapter = new GongNengVideoAdapter(videoBeanList, VideoActivity.this);
        gnVideoUrl = UrlUtil.getGNVideoUrl();
        if (TextUtils.isEmpty(gnVideoUrl)) {
            // Only shows a toast; bindDataToView still sends the request with this URL.
            ToastUtil.toastString("获取视屏列表失败");
        }
    }

    @Override
    public void initView() {
        videoListView = (RecyclerView) findViewById(R.id.videoList);
        videoListView.setLayoutManager(new LinearLayoutManager(VideoActivity.this, LinearLayoutManager.VERTICAL, false));
        // Receives the list size at the moment of the call, and entries added later do not change
        // that argument.
        videoListView.addItemDecoration(new JustItemDecoration(VideoActivity.this, 1, videoBeanList.size(), R.dimen.wjx_padding15));

    }

    @Override
    public void bindDataToView() {
        videoListView.setAdapter(videoAdapter);
        // The failure and error callbacks are empty, so a failed request leaves the list empty
        // with no message.
        OKHttpUtils.getInstance().doGetOnMain(gnVideoUrl, false, new BaseCallBack<String>() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onSuccess(Call call, String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        // each key is a video name, its value the video url
                        JSONObject obj = new JSONObject(json);
                        Iterator<String> it = obj.keys();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String value = obj.getString(key);
                            videoBeanList.add(new VideoBean(key, value));
                        }
                        // A JSON error jumps past this call, so entries added before the error are
                        // in the list but the adapter is not notified of them.
                        videoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Call call, Response response) {

            }
        });
    }

    @Override
    public void initListener() {
        videoAdapter.setmOnVideoItemClickListener(this);
    }

    @Override
    public void onLeftAction(View view) {
        finish();
    }

    @Override
    public void onItemClick(View v, int position) {
        VideoBean bean = videoBeanList.get(position);
        if (bean != null) {
            Intent intent = new Intent(this, PlayVideoActivity.class);
            // The simple class name goes under "activityclass", alongside the video's name and
            // URL.
            intent.putExtra("activityclass", VideoActivity.class.getSimpleName());
            intent.putExtra("name", bean.getName());
            intent.putExtra("url", bean.getUrl());
            startActivity(intent);
        }
    }

    /**
     * Holds one name and URL pair. As a non-static inner class, each instance keeps a reference to
     * the enclosing activity. The Parcel constructor reads name and then url, so anything writing
     * the Parcel must use the same order.
     */
    public class VideoBean implements Serializable {
        private String name;
        private String url;

        public VideoBean() {

        }

        protected VideoBean(Parcel in) {
            name = in.readString();
            url = in.readString();
        }

        public VideoBean(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
