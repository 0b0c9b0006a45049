/*
 * Flattens section titles and their wallet-item lists into one adapter list of PinItem rows, where
 * type 1 marks a pinned header and type 0 a wallet entry. The constructor stores the lists and
 * builds the rows at once, and generateDataset can rebuild them later. getView turns each row into
 * a view, and getItemViewType with isItemViewTypePinned tells the pinned list which rows stick.
 */
package com.jaltaren.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltaren.goodsImpl.WalletItemsImpl;
import com.jaltaren.shop.R;

import java.util.ArrayList;

public class PinSelectionAdapter extends ArrayAdapter<PinItem> implements PinSectionListView.PinnedSectionListAdapter {

	private ArrayList<ArrayList<WalletItemsImpl>> arrayItem;//adapter数据
	private ArrayList<String> arraySection;
	

	/*
	 * section 只是一个布局，item是上面的内容布局
	 */
	//item实体类构造
	public PinSelectionAdapter(Context context, int resource,
			int textViewResourceId,
			ArrayList<ArrayList<WalletItemsImpl>> arrayItem,
			ArrayList<String> arraySection) {
		super(context, resource, textViewResourceId);
		
		this.arrayItem = arrayItem;
		this.arraySection=arraySection;
		
		// Called with clear set to false, since a newly created adapter has no rows yet.
		generateDataset(this.arraySection,this.arrayItem, false);
	}

	/**
	 * 
	 * @param arraySection section
	 * @param arrayItem item
	 * @param clear
	 */
	//adapter构造
	public void generateDataset(ArrayList<String> arraySection,ArrayList<ArrayList<WalletItemsImpl>> arrayItem,
			boolean clear) {
		if (clear) clear();
		
		int index=0;
        // arrayItem must hold at least sizeSection lists, one for each title at the same index, or
        // get(i) throws.
        int sizeSection=arraySection.size(),sectionItem=0;
		
		// prepareSections and onSectionAdded are empty hooks here, and a subclass override also
		// runs during construction.
		prepareSections(sizeSection);

		// For titles ["A","B"] and items [[w1,w2],[w3]], the rows become A, w1, w2, B, w3, with
		// listPosition 0 to 4 and sectionPosition 0,0,0,1,1.
		for(char i=0;i<sizeSection;i++){
		    
		    PinItem section=new PinItem(1,arraySection.get(i));//add 1 个item,section
		    section.sectionPosition=sectionItem;
		    section.listPosition=index++;
		    onSectionAdded(section, section.sectionPosition);
		    
		    this.add(section);
		    
		    for(int j=0,size=arrayItem.get(i).size(); j<size; j++){
		        PinItem item=new PinItem(0, arrayItem.get(i).get(j));
				item.sectionPosition=sectionItem;
				item.listPosition=index++;
				
				this.add(item);
			}
			
		    sectionItem++;
		}
	}

	protected void prepareSections(int sectionsNumber) {}

	protected void onSectionAdded(PinItem section, int sectionPosition) {}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PinItem item = getItem(position);
		if (item.type == 0) {//显示钱包条目
			// A new row is inflated on every call, and convertView is not reused.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.wallet_item_view,null);
			WalletItemsImpl wInfo=(WalletItemsImpl)item.getObject();
			TextView wtvBank=(TextView)convertView.findViewById(R.id.wallet_item_bank);
			TextView wtvTime=(TextView)convertView.findViewById(R.id.wallet_item_time);
			TextView wtvMoney=(TextView)convertView.findViewById(R.id.wallet_item_money);
			wtvBank.setText(wInfo.getBankName());
			wtvTime.setText(wInfo.getArriveTime());
			wtvMoney.setText(wInfo.getMoney());
		} else if (item.type == 1) {//显示分组标题
			TextView sectionView = new TextView(getContext());
			sectionView.setPadding(30, 5, 0, 5);
			sectionView.setTextSize(15);
			sectionView.setTextColor(Color.parseColor("#909090"));
			sectionView.setBackgroundColor(Color.parseColor("#EDEDED"));
			sectionView.setText((String) item.getObject());
			convertView = sectionView;
		}
		// A row whose type is neither 0 nor 1 gets back the convertView passed in.
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both type values, because getItemViewType returns the row type directly and
		// that value has to be below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}
}
