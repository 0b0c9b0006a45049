/*
 * Gives subclass fragments one-line, short-duration toasts through NewToast for no data, a poor
 * network, no network, or any text the caller passes in. Each uses getActivity() as the context,
 * so call them only while the fragment is attached.
 */
package com.jaltaren.shop.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zrepai.view.NewToast;

public class BasicFragment extends Fragment {
    /**
     * 显示“没有数据”
     */
    protected void displayNoData() {
        NewToast.makeText(getActivity(),"没有数据，请稍后重试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示“网络差”
     */
    protected void displayPoorNet() {
        NewToast.makeText(getActivity(),"网络较差，请检查网络连接，或者稍后重试！", Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示“无网络”
     */
    protected void displayNoNet() {
        NewToast.makeText(getActivity(),"【网络异常】请检查网络是否连接！", Toast.LENGTH_SHORT).show();
    }

    protected void displayMessage(String s){
        NewToast.makeText(getActivity(),s, Toast.LENGTH_SHORT).show();
    }
}
