/*
 * Shows the full share ranking. On creation it runs an AsyncTask that requests the ranking for the
 * current access token off the UI thread. Each entry is parsed into a Messagers holding a picture
 * URL, a nickname and a count, and appended to the activity's shared mList. The task returns a
 * status code: 1 for success, 0 when the server status is not 1, and -1 for a parse error.
 * onPostExecute turns that code into either a grid adapter or a toast, and hides the loading
 * overlay in every branch. The adapter renders every entry, with medal icons for the first three
 * positions.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jaltaren.goodsImpl.Messagers;
import com.jaltaren.httpsUtil.ImageDisplayer;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareMoreRankList extends ChenActivity {
	
	private GridView mGridView;
	private TextView back,title;
	private ArrayList<Messagers> mList;
	private RankingAdapter adapter;
	private RelativeLayout loadLayout;
	/**
	 * The access token is read once, when the activity instance is constructed, so the URL stays
	 * fixed for that instance; it asks for page 1 with size 100 and days 7.
	 */
	private String path="http://b.m.shop.example/notice/share_to_show_list/access_token/"+
	                     JuSystem.get_access_token()+"/page/1/size/100/days/7/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_more_rank_list);
		mGridView=(GridView)findViewById(R.id.more_rank_list_gridview);
		back=(TextView)findViewById(R.id.more_rank_list_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView)findViewById(R.id.more_rank_list_title).findViewById(R.id.jaltaren_title_black);
		loadLayout=(RelativeLayout)findViewById(R.id.more_rank_list_loading);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("排行榜");
		// The list must exist before the task starts, because doInBackground appends to it
		// directly.
		mList=new ArrayList<Messagers>();
		new RankListAsync().execute();
	}
	
	// 异步操作获取排行榜列表信息
	class RankListAsync extends AsyncTask<Integer,Integer,Integer>{
		@Override
		protected Integer doInBackground(Integer... param) {
			// Runs on a worker thread; the response text goes straight into JSONObject, so a body
			// that is not valid JSON lands in the catch and yields -1.
			String data=JuSystem.SendGetRequest(path);
			JSONObject msg=null;
			Integer result=null;
			try {
				msg = new JSONObject(data);
				int status=msg.getInt("status");
				// Only status 1 reads the list; any other status returns 0 without touching mList.
				if (status==1) {
					JSONArray array=msg.getJSONArray("list");
					JSONObject temp=null;
					Messagers ms=null;
					for (int i = 0; i < array.length(); i++) {
						temp=array.getJSONObject(i);
						ms=new Messagers();
						// optString with "" defaults still produces a row when a field is missing;
						// an empty URL later selects the default picture.
						ms.setUrl(temp.optString("shop_head_pic", ""));
						ms.setTitle(temp.optString("s_nick", ""));
						ms.setMsg(temp.optString("times", ""));
						mList.add(ms);
					}
					result=1;
				}else{
					result=0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result=-1;
			}
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				adapter = new RankingAdapter(ShareMoreRankList.this, mList);
				mGridView.setAdapter(adapter);
			} else if (result == 0) {
				RPUitl.ShowToast(ShareMoreRankList.this, "暂无数据！");
			} else if(result == -1){
				RPUitl.ShowToast(ShareMoreRankList.this, "数据解析异常！");
			}
			// Hidden after every branch, so the spinner never stays over the grid.
			loadLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows every element of the list it is given, in list order, with the displayed rank derived
	 * from the position.
	 */
	class RankingAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private ArrayList<Messagers> mArrayList;
		private DisplayImageOptions options;
		public RankingAdapter(Context context,ArrayList<Messagers> list){
			inflater=LayoutInflater.from(context);
			mArrayList=list;
			// Images are decoded as RGB_565 with in-sample scaling, which lowers the memory used
			// per cell.
			options=new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new ImageDisplayer())
			        .displayer(new RoundedBitmapDisplayer(20)).build();
		}
		@Override
		public int getCount() {
			return mArrayList.size();
		}
		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    RankViewHolder holder=null;
		    final Messagers item=mArrayList.get(position);
		    // A fresh row is inflated and its child views cached in the tag, and recycled rows
		    // reuse that cache; every field is therefore set below on each call, overwriting the
		    // previous row's contents.
		    if (convertView==null) {
		    	holder=new RankViewHolder();
			    convertView=inflater.inflate(R.layout.share_item_view, null);
			    holder.image=(ImageView)convertView.findViewById(R.id.share_item_view_image);
			    holder.name=(TextView)convertView.findViewById(R.id.share_item_view_name);
			    holder.rank=(TextView)convertView.findViewById(R.id.share_item_view_ranking);
			    holder.rankImage=(ImageView)convertView.findViewById(R.id.share_item_view_rank_image);
				holder.rankSite=(TextView)convertView.findViewById(R.id.share_item_view_rank_size);
				convertView.setTag(holder);
		    }else{
		    	holder=(RankViewHolder) convertView.getTag();
		    }
		    // Positions 0, 1 and 2 get the first, second and third medals; any later position, for
		    // example 5, gets the generic badge.
		    if (position == 0) {
		    	holder.rankImage.setImageResource(R.drawable.rank_first);
			}else if (position == 1) {
				holder.rankImage.setImageResource(R.drawable.rank_second);
			}else if (position == 2) {
				holder.rankImage.setImageResource(R.drawable.rank_third);
			}else{
				holder.rankImage.setImageResource(R.drawable.rank_other);
			}
		    // The displayed rank is one-based, so position 0 shows "1".
		    holder.rankSite.setText(position+1+"");
		    if (!TextUtils.isEmpty(item.getUrl())) {
		    	JuSystem.myImageLoader.displayImage(item.getUrl(),holder.image,options);
			}else{
				holder.image.setImageResource(R.drawable.rank_share_default_pic);
			}
		    holder.name.setText(item.getTitle());
		    // The count is wrapped in a label; for example, times "12" becomes "被助力12次".
		    holder.rank.setText("被助力"+item.getMsg()+"次");
		    return convertView;
		}
		
		class RankViewHolder{
			 private ImageView image,rankImage;
			 private TextView name,rank,rankSite;
		}
    }
}
