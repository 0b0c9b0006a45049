/*
 * Shows the image URLs passed as "images" as square, screen-wide ImageViews in a horizontal
 * scroller, starting on the page given by "imageId". Each view's tag is its index in imageList.
 * imageList is never shortened, so tags still find the right URL after deletions. The static
 * getPageId holds the current page. The scroller updates it through setPageFlag, and the delete
 * and main-image buttons read it. Tapping the main-image label fills selectedImage with the
 * current page's URL first, then the others.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.MyHorizontalScrollview;

import java.util.ArrayList;

public class ImagePreview extends ChenActivity implements MyHorizontalScrollview.pageScrolledLisener{
	private MyHorizontalScrollview scrollview;
	private LinearLayout parentView;
	private int screenWidth;
	private ArrayList<String> imageList;
	/**
	 * Static, so its value is shared by all instances and outlives this activity.
	 */
	public static int getPageId=0;
	public TextView majorPic,delete,back,title;
	private ArrayList<String> selectedImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_preview);
		parentView=(LinearLayout)findViewById(R.id.image_preview_linear);
		scrollview=(MyHorizontalScrollview)findViewById(R.id.image_preview_scrollview);
		majorPic=(TextView)findViewById(R.id.image_preview_ismainpic);
		delete=(TextView)findViewById(R.id.image_preview_title).findViewById(R.id.jaltaren_right_but);
		back=(TextView)findViewById(R.id.image_preview_title).findViewById(R.id.jaltaren_left_but);
		title=(TextView)findViewById(R.id.image_preview_title).findViewById(R.id.jaltaren_title);
		delete.setVisibility(View.VISIBLE);
		title.setText("图片预览");
		selectedImage=new ArrayList<String>();
		Intent intent=getIntent();
		getPageId=intent.getIntExtra("imageId",0);
		// The "images" extra must be present; a null list would fail in the loop below.
		imageList=intent.getStringArrayListExtra("images");
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		for(int i=0;i<imageList.size();i++)
		{
			ImageView imageView=new ImageView(this);
			LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(screenWidth,screenWidth);
			layoutParams.setMargins(0, 10, 0, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setTag(i);
			JuSystem.myImageLoader.displayImage(imageList.get(i), imageView);
			parentView.addView(imageView, i);
		}
		for(int i=0;i<5;i++)
			RPUitl.Log(""+parentView.getChildAt(i));
		RPUitl.Log("------------------------------------");
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the view at the current position, then steps back one page unless
				// already on the first. With tags [0,1,2] on page 2, the list becomes [0,1] on
				// page 1; deleting on page 0 stays on 0.
				parentView.removeView(parentView.getChildAt(getPageId));
				if(getPageId!=0)
					getPageId--;
				for(int i=0;i<parentView.getChildCount();i++)
					RPUitl.Log(""+parentView.getChildAt(i).getTag());
				RPUitl.Log("------------------------------------");
				scrollview.gotoPage(getPageId,majorPic);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		majorPic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current page's URL goes first. The loop then adds every child whose
				// original-index tag differs from getPageId. selectedImage is created once in
				// onCreate and only appended to.
				selectedImage.add(imageList.get((Integer)parentView.getChildAt(getPageId).getTag()));
				for(int i=0;i<parentView.getChildCount();i++)
				{
					if(!parentView.getChildAt(i).getTag().equals(getPageId))
					{
						selectedImage.add(imageList.get((Integer)parentView.getChildAt(i).getTag()));
					}
				}
				for(int i=0;i<selectedImage.size();i++)
				{
					RPUitl.Log(""+selectedImage.get(i));
					RPUitl.Log("----------------------"+getPageId+"------------------------");
				}
			}
		});
		// Posted so the scroll runs after the views have been laid out; the label then matches the
		// starting page.
		scrollview.post(new Runnable() {
			
			@Override
			public void run() {
				scrollview.measure(screenWidth*imageList.size(), screenWidth);
				scrollview.gotoPage(getPageId,majorPic);
				if(getPageId==0)
				{
					majorPic.setText("主图");
				}
				else
				{
					majorPic.setText("设为主图");
				}
			}
		});
	}
	@Override
	public void setPageFlag(int pageId,TextView majorPic) {
		getPageId=pageId;
		if(pageId==0)
		{
			majorPic.setText("主图");
		}
		else
		{
			majorPic.setText("设为主图");
		}
	}
}
