/*
 * Shows the guide layout and reports to the host activity when the guide appears and when the
 * enter button is tapped. The host must implement OnGuideListener, because onAttach casts the
 * context and throws ClassCastException otherwise. onGuideStart fires each time the view is
 * created, before the view is returned.
 */
package com.sohu.kuaizhan.wrapper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kuaizhan.wrapper.R;

public class GuideFragment extends Fragment {

    private OnGuideListener mListener;

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnGuideListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        view.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGuideEnd();
            }
        });
        mListener.onGuideStart();
        return view;
    }

    public interface OnGuideListener {
        void onGuideStart();

        void onGuideEnd();
    }
}
