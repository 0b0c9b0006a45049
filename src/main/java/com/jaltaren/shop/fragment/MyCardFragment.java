/*
 * Shows one of three card lists, chosen by the type given to the constructor, in a pull-to-refresh
 * list. Each load runs getData on a new thread and then posts a code to the main-thread handler:
 * 1002 for a card list, 1011 for a withdrawal result, or 1001 when an exception was thrown. The
 * handler hides the progress view, ends the refresh, and then binds the matching adapter or shows
 * a status message. tixian stores an id, runs the withdrawal request, and on a result shows it and
 * reloads the list.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.MycardOneAdapter;
import com.jaltaren.adapter.MycardTwoAdapter;
import com.jaltaren.adapter.MycardZeroAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.shop.R;
import com.jaltaren.shop.dataload.ConnectInternet;
import com.jaltaren.shop.dataload.DataParsingXj;
import com.jaltaren.shop.dataload.HttpUrl;
import com.jaltaren.shop.vo.MyCardBean;
import com.jaltaren.shop.vo.MyCardOneBean;
import com.jaltaren.shop.vo.MyCardTwoBean;
import com.jaltaren.shop.vo.MyCardZeroBean;

import java.util.List;

public class MyCardFragment extends BasicFragment {

	private View view = null;
	private PullListview lv = null;
	/**
	 * 0, 1 or 2 selects the adapter in setData, and any other value binds nothing. Only the
	 * constructor sets it, so a fragment built with the no-argument constructor, as the system
	 * does on recreation, shows list 0.
	 */
	private int type = 0;
	private DataParsingXj dataParsingXj = null;
	private MyCardBean myCardBean = null;
	private RelativeLayout progressTools = null;
	private TextView message = null;
	/**
	 * Set by tixian before the 1011 load and read on the worker thread in getData.
	 */
	private String id = null;
	private List<String> reList = null;
	private Thread thread = null;

	public MyCardFragment() {

	}

	/**
	 * type:列表类型（0、1、2），决定所用的适配器
	 * 
	 * @param type
	 */
	public MyCardFragment(int type) {
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls so the list survives view recreation. It is
		// detached from its old parent before being returned, because adding a view that already
		// has a parent throws.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_mycard, null);
			initView();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void initView() {
		lv = (PullListview) view.findViewById(R.id.lv);
		progressTools = (RelativeLayout) view
				.findViewById(R.id.message_tools_loading_relative);
		message = (TextView) view.findViewById(R.id.message);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		// The pair means: load the card list, and report 1001 if that fails.
		loadingData(1002, 1001);
		allListener();
	}

	/** 监听事件添加处 */
	private void allListener() {
		lv.setonRefreshListener(new PullListview.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadingData(1002, 1001);
			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		dataParsingXj = new DataParsingXj(getActivity());
	}

	/**
	 * 加载数据
	 * 
	 * @param flagCodeTrue
	 * @param flagCodeError
	 */
	private void loadingData(final int flagCodeTrue, final int flagCodeError) {
		ConnectInternet.testNetwork(getActivity());
		progressTools.setVisibility(View.VISIBLE);
		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// getData stores its result in a field, and this message then tells the
					// handler to read it. Any exception thrown by getData sends flagCodeError
					// instead.
					getData(flagCodeTrue);
					handler.sendMessage(handler.obtainMessage(flagCodeTrue));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(flagCodeError));
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/** 获取数据 */
	private void getData(int flagCodeTrue) throws Exception {

		// Only 1002 and 1011 fetch anything; for any other code the fields stay unchanged and the
		// handler still receives that code.
		switch (flagCodeTrue) {
		case 1002:
			String url = HttpUrl.mycard + "/access_token/"
					+ JuSystem.get_access_token();
			// Replaced on each load; the handler treats a null result as no network.
			myCardBean = dataParsingXj.parseMyCardBean(url, type);
			break;
		case 1011:
			String url1 = HttpUrl.finance_get + "/access_token/"
					+ JuSystem.get_access_token() + "/id/" + id;
			reList = dataParsingXj.parseResult(url1);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			progressTools.setVisibility(View.GONE);
			lv.onRefreshComplete();
			switch (msg.what) {
			case 1001:
				displayPoorNet();

				break;
			case 1002:
				// A null bean shows the no-network state. Otherwise the list is bound first, then
				// status 1 hides the message and any other status shows the bean's msg text.
				if (myCardBean == null) {
					displayNoNet();
					break;
				}
				setData();
				if (myCardBean.getStatus() == 1) {
					message.setVisibility(View.GONE);
				} else {
					message.setVisibility(View.VISIBLE);
					message.setText(myCardBean.getMsg());
				}

				break;
			case 1011:
				if (reList == null) {
					displayNoNet();
					break;
				}
				// The second entry of the result is displayed, so the list must hold at least two
				// items. The card list is then reloaded so that it reflects the withdrawal.
				displayMessage(reList.get(1));
				loadingData(1002, 1001);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 绑定适配器
	 */
	protected void setData() {
		// Each case builds a new adapter from the matching list of the latest bean, so a refresh
		// replaces the adapter instead of updating it.
		switch (type) {
		case 0:
			List<MyCardZeroBean> listZero = myCardBean.getListZero();
			MycardZeroAdapter mycardZeroAdapter = new MycardZeroAdapter(
					getActivity(), listZero);
			lv.setAdapter(mycardZeroAdapter);
			break;
		case 1:
			List<MyCardOneBean> listOne = myCardBean.getListOne();
			MycardOneAdapter mycardOneAdapter = new MycardOneAdapter(
					getActivity(), listOne);
			lv.setAdapter(mycardOneAdapter);
			break;
		case 2:
			List<MyCardTwoBean> listTwo = myCardBean.getListTwo();
			MycardTwoAdapter mycardTwoAdapter = new MycardTwoAdapter(
					getActivity(), listTwo, this);
			lv.setAdapter(mycardTwoAdapter);
			break;
		default:
			break;
		}

	}

	/**
	 * 提现的方法
	 * 
	 * @param id
	 */
	public void tixian(String id) {
		// Kept in a field because the worker thread reads it in getData.
		this.id = id;
		loadingData(1011, 1001);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		handler.removeCallbacks(thread);
	}
}
