package com.jaltaren.shop.dataload;

import android.content.Context;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.vo.MessageBean;
import com.jaltaren.shop.vo.MessageItemBean;
import com.jaltaren.shop.vo.MyCardBean;
import com.jaltaren.shop.vo.MyCardOneBean;
import com.jaltaren.shop.vo.MyCardTwoBean;
import com.jaltaren.shop.vo.MyCardZeroBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 发送GET请求（JuSystem.SendGetRequest）并解析返回的JSON。请求失败时返回""，
 *               解析时抛出JSONException，调用处按"网络较差"处理。返回须带Content-Type的charset=utf-8，
 *               否则中文按ISO-8859-1读出。各方法读取的JSON：
 *               <ul>
 *               <li>parseBusinessesMessageData：{"status":1,"msg":"…","list":[{"name","pic_url","msg","nums","url"}]}；
 *               名为"热拍客服"的一项，url是QQ号；status不为1时没有list</li>
 *               <li>parseLablesData：{"status":1,"lables":[{"id","lable","pic"}]}，取每个lable；status不为1时返回null</li>
 *               <li>parseBeInertmsg、parseResult：{"status":1,"msg":"…"}，返回[status, msg]</li>
 *               <li>parseMyCardBean：{"status":1,"msg":"…","sale":[{"title","money","time"}],
 *               "goods":[{"title","num","time"}],"finance":[{"id","money","time","status"}]}；
 *               type 0、1、2只读sale、goods、finance之一，status不为1时只读msg</li>
 *               </ul>
 */
public class DataParsingXj {

	public DataParsingXj(Context context) {
	}

	/**
	 * Every public method goes through here, so network failures and bad JSON reach callers in the
	 * same way, as a JSONException.
	 */
	private JSONObject get(String url) throws JSONException {
		return new JSONObject(JuSystem.SendGetRequest(url));
	}

	/** 消息中心列表 */
	public MessageBean parseBusinessesMessageData(String url) throws JSONException {
		JSONObject data = get(url);
		MessageBean bean = new MessageBean();
		// status is required and a missing one throws; msg is optional and becomes "" when absent.
		bean.setStatus(data.getInt("status"));
		bean.setMsg(data.optString("msg"));
		// list is read only on status 1; otherwise the bean's list is never set.
		if (bean.getStatus() == 1) {
			JSONArray array = data.getJSONArray("list");
			List<MessageItemBean> list = new ArrayList<MessageItemBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MessageItemBean itemBean = new MessageItemBean();
				itemBean.setName(item.getString("name"));
				itemBean.setPic_url(item.getString("pic_url"));
				// msg and nums are optional, but name, pic_url and url are required. One item
				// missing any of them fails the whole parse.
				itemBean.setMsg(item.optString("msg"));
				itemBean.setNums(item.optString("nums"));
				itemBean.setUrl(item.getString("url"));
				list.add(itemBean);
			}
			bean.setList(list);
		}
		return bean;
	}

	/** 类目名称列表 */
	public List<String> parseLablesData(String url) throws JSONException {
		JSONObject data = get(url);
		// Callers can tell the cases apart: a status other than 1 gives null, while status 1 with
		// an empty array gives an empty list.
		if (data.getInt("status") != 1) {
			return null;
		}
		JSONArray array = data.getJSONArray("lables");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i).getString("lable"));
		}
		return list;
	}

	/** 提交商务入驻信息的结果 */
	public List<String> parseBeInertmsg(String url) throws JSONException {
		// The reply has the same status-and-msg shape, so it shares parseResult.
		return parseResult(url);
	}

	/** 操作结果：第0项为status，第1项为msg */
	public List<String> parseResult(String url) throws JSONException {
		JSONObject data = get(url);
		List<String> list = new ArrayList<String>();
		// status is read as a string, for example 1 becomes "1", so callers compare strings.
		list.add(data.getString("status"));
		list.add(data.getString("msg"));
		return list;
	}

	/** 我的报表，type为0销售记录、1商品记录、2财务报表 */
	public MyCardBean parseMyCardBean(String url, int type) throws JSONException {
		JSONObject data = get(url);
		MyCardBean bean = new MyCardBean();
		bean.setStatus(data.getInt("status"));
		bean.setMsg(data.optString("msg"));
		// Returns early, so none of the three lists is set.
		if (bean.getStatus() != 1) {
			return bean;
		}
		// Only the list for the requested type is set. A type outside 0 to 2 returns just status
		// and msg.
		if (type == 0) {
			JSONArray array = data.getJSONArray("sale");
			List<MyCardZeroBean> list = new ArrayList<MyCardZeroBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MyCardZeroBean zero = new MyCardZeroBean();
				zero.setTitle(item.getString("title"));
				zero.setMoney(item.getString("money"));
				zero.setTime(item.getString("time"));
				list.add(zero);
			}
			bean.setListZero(list);
		} else if (type == 1) {
			JSONArray array = data.getJSONArray("goods");
			List<MyCardOneBean> list = new ArrayList<MyCardOneBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MyCardOneBean one = new MyCardOneBean();
				one.setTitle(item.getString("title"));
				one.setNum(item.getString("num"));
				one.setTime(item.getString("time"));
				list.add(one);
			}
			bean.setListOne(list);
		} else if (type == 2) {
			JSONArray array = data.getJSONArray("finance");
			List<MyCardTwoBean> list = new ArrayList<MyCardTwoBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				MyCardTwoBean two = new MyCardTwoBean();
				// Every field, including id and status, is read as a string.
				two.setId(item.getString("id"));
				two.setMoney(item.getString("money"));
				two.setTime(item.getString("time"));
				two.setStatus(item.getString("status"));
				list.add(two);
			}
			bean.setListTwo(list);
		}
		return bean;
	}
}
