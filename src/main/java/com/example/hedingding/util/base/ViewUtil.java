/*
 * Static helpers for views and display text: Glide image loading with a placeholder, climbing a
 * context chain to its AppCompatActivity, HTML and colored spans for TextViews, and short count
 * strings. The methods share no state and can be called in any order.
 */
package com.example.hedingding.util.base;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.hedingding.R;

import java.text.DecimalFormat;

public class ViewUtil {
    public static void loadImage(ImageView view, Object path){
        // Shows the placeholder drawable until the load finishes, and dontAnimate swaps the image
        // in without a fade. The path is handed to Glide's load unchanged.
        Glide.with(view.getContext()).load(path).placeholder(R.drawable.placeholderimage).dontAnimate().into(view);
    }
    public static void loadCircleImage(ImageView view, Object path, @DrawableRes int placeHolder){
    }
    public static void initSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout,final SwipeRefreshLayout.OnRefreshListener listener){
    }
    /**
     * Walks down ContextWrapper base contexts until it finds an AppCompatActivity. Returns
     * null for a null context, or when the chain ends at any other kind of context.
     */
    public static AppCompatActivity getAppCompActivity(Context context){
        if(context==null){
            return null;
        }
        if(context instanceof AppCompatActivity){
            return (AppCompatActivity) context;
        }
        else if(context instanceof ContextWrapper){
            return getAppCompActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
    public static String double2String(double d){
        // Keeps at most three decimals and drops trailing zeros, so 3.14159 gives "3.142" and 2.0
        // gives "2".
        DecimalFormat decimalFormat=new DecimalFormat("#.###");
        return decimalFormat.format(d);
    }
    /**
     * 获取富文本
     * */
    public static Spanned getHtmlText(String s){
        // The overload that takes flags exists from API 24 on, so older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(s,Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            return Html.fromHtml(s);
        }
    }
    /**
     * 着色
     * */
    public static SpannableString getColorText(String s,int color,int start, int end) {
        SpannableString spannableString=new SpannableString(s);
        // start and end index into s and must satisfy 0 <= start <= end <= length, or setSpan
        // throws. The exclusive flags stop the color from spreading to text inserted at either
        // edge.
        spannableString.setSpan(new ForegroundColorSpan(color),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    public static String getCountS(int count) {
        String position = "";
        // Counts of 10000 and up become tens of thousands with one digit, and the thousands digit
        // is raised by one. For example, 123456 gives a=12 and b=3, so "12.4w"; 10000 gives
        // "1.1w"; and 19999 has b+1=10, so it carries to "2.0w".
        if (count >= 10000) {
            int a = count / 10000;
            int b = count % 10000 / 1000;
            if (b + 1 >= 10) {
                position = (a + 1) + ".0w";
            } else {
                position = a + "." + (b + 1) + "w";
            }
        } else {
            position = String.valueOf(count);
        }
        return position;
    }
}
