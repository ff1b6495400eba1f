/*
 * Splash screen that shows a stored ad while it is valid and ends itself through the host's
 * OnSplashListener. The host must implement that listener. onCreateView signals start and
 * schedules the end callback on a Handler. onDestroyView removes that callback, so a destroyed
 * view never reports an end. Tapping the ad cancels the timer, opens MainActivity with the ad link
 * and finishes the host, so onSplashAndAdsEnd is not called in that case.
 */
package com.sohu.kuaizhan.wrapper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.kuaizhan.wrapper.Constants;
import com.sohu.kuaizhan.wrapper.R;
import com.sohu.kuaizhan.wrapper.activity.MainActivity;
import com.sohu.kuaizhan.wrapper.sdk.model.Loading;
import com.sohu.kuaizhan.wrapper.utils.LoadingUtils;
import com.squareup.picasso.Picasso;

/** 启动页：有效期内的广告图点击打开广告链接，几秒后结束 */
public class SplashAndAdsFragment extends Fragment implements View.OnClickListener {

    /**
     * Delay in milliseconds: onSplashAndAdsEnd runs 3000 ms after the view is created unless the
     * callback is removed first.
     */
    private static final long SPLASH_TIME = 3000;

    private OnSplashListener mListener;
    private Loading mLoading;
    private final Handler mHandler = new Handler();
    private final Runnable mEndRunnable = new Runnable() {
        @Override
        public void run() {
            mListener.onSplashAndAdsEnd();
        }
    };

    public static SplashAndAdsFragment newInstance() {
        return new SplashAndAdsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnSplashListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        mLoading = LoadingUtils.getLoadingInfo(getContext());
        if (mLoading != null) {
            ImageView adView = view.findViewById(R.id.iv_ad);
            Picasso.with(getContext()).load(mLoading.imageUrl).into(adView);
            // The listener is attached only when an ad was loaded, which is why onClick can read
            // mLoading.link without a null check.
            adView.setOnClickListener(this);
        }
        mListener.onSplashAndAdsStart();
        mHandler.postDelayed(mEndRunnable, SPLASH_TIME);
        return view;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mEndRunnable);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        mHandler.removeCallbacks(mEndRunnable);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra(Constants.EXTRA_AD_URL, mLoading.link);
        startActivity(intent);
        getActivity().finish();
    }

    public interface OnSplashListener {
        void onSplashAndAdsStart();

        void onSplashAndAdsEnd();
    }
}
