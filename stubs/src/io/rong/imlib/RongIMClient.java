// Stand-in for RongCloud IMLib 2.x's RongIMClient (not served): no chat server, so group and discussion calls are kept here and answer success.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Group;

public class RongIMClient {
    private static final RongIMClient instance = new RongIMClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, List<String>> discussions = new HashMap<>();
    private String currentUserId;

    public static RongIMClient getInstance() {
        return instance;
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * No server is contacted here. Any non-empty token is accepted and becomes the current user id
     * that onSuccess reports, and onError is never called. The RongCloud client checks the token
     * with its server and reports the user id the server maps it to.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            instance.post(() -> callback.onTokenIncorrect());
        } else {
            instance.currentUserId = token;
            instance.post(() -> callback.onSuccess(token));
        }
        return instance;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized void joinGroup(String groupId, String groupName, final OperationCallback callback) {
        groups.put(groupId, new Group(groupId, groupName, null));
        post(() -> callback.onSuccess());
    }

    public synchronized void syncGroup(List<Group> groupList, final OperationCallback callback) {
        for (Group group : groupList) {
            groups.put(group.getId(), group);
        }
        post(() -> callback.onSuccess());
    }

    public synchronized void createDiscussion(String name, List<String> userIdList, final CreateDiscussionCallback callback) {
        // Here the discussion id comes from a local count, such as "discussion1" for the first
        // discussion, and not from the server.
        final String discussionId = "discussion" + (discussions.size() + 1);
        discussions.put(discussionId, new ArrayList<>(userIdList));
        post(() -> callback.onSuccess(discussionId));
    }

    public synchronized void addMemberToDiscussion(String discussionId, List<String> userIdList, final OperationCallback callback) {
        List<String> members = discussions.get(discussionId);
        if (members == null) {
            members = new ArrayList<>();
            discussions.put(discussionId, members);
        }
        members.addAll(userIdList);
        post(() -> callback.onSuccess());
    }

    public synchronized List<String> getDiscussionMembers(String discussionId) {
        return discussions.get(discussionId);
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class CreateDiscussionCallback {
        public abstract void onSuccess(String discussionId);

        public abstract void onError(ErrorCode errorCode);
    }
}
