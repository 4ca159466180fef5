/*
 * Draws one fault-message row for each map in the list the activity passes in. Each map holds a
 * title, time, detail, an isRead flag and the row id. Each row is inflated fresh, and
 * GuzhangInfo.isDelete decides whether it shows a delete button or an arrow. Deleting removes the
 * map from the shared list, deletes the provider record by id and then redraws the list.
 */
package cn.lanberix.uhome.ui.guzhangxinxi;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanberix.uhome.log.LogHelper;

import com.galdarix.uhome.sip.R;

import java.util.List;
import java.util.Map;

public class GuzhangAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List list;
	/**
	 * This field is reassigned in every getView call, so it only holds the map of the row drawn
	 * last.
	 */
	Map map;
	private int[] iconIds;
	private Context context;
	
	public GuzhangAdapter(Context context,List<Map<String, Object>> list) {
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.list = list;
		iconIds = new int[] { R.drawable.jingbao,
		        R.drawable.nojingbao };
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新map isNoJingbao
	 * @param curId
	 * 需要更新的id
	 */
	public void updateMapisNoJingbao(String curId){
		// The ids are compared as strings through String.valueOf, so a stored Integer 5 matches
		// curId "5". Matching rows get isRead 1, so the next getView shows the read icon.
		if(list != null){
			for(int i=0; i<list.size(); i++){
				Map map = (Map<String, Object>) list.get(i);
				String id = String.valueOf(map.get(""));
				if(id.equals(curId)){
					map.put("isRead", 1);
				}
			}
		}
	}
	
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		LogHelper.logMsg("position=" + position);
		LogHelper.logMsg("list=" + list);
		// A new row is inflated on every call and convertView is ignored, so no state is left over
		// from recycled rows.
		convertView = inflater.inflate(R.layout.guzhang_item, null);
		map = (Map<String, Object>) list.get(position);

		ImageView ima = (ImageView) convertView.findViewById(R.id.guzhang_item_ima);
		
		TextView title = (TextView) convertView.findViewById(R.id.guzhang_item_text1);
		title.setText((String) map.get("title"));

		TextView text = (TextView) convertView.findViewById(R.id.guzhang_item_shijian);
		text.setText((map.get("time").toString()));

		// isRead is stored as an Integer, so it is turned into text before the compare with "1".
		// Any other value keeps the icon the layout starts with.
		String isRead = map.get("isRead").toString();
		if ("1".equals(isRead)) {
			ima.setImageResource(R.drawable.nojingbao);
		}
		
		TextView detail = (TextView) convertView.findViewById(R.id.guzhang_zhuohuo);
		detail.setText("  "+(map.get("detail")).toString());

		Button delete = (Button) convertView.findViewById(R.id.guzhang_delete);
		ImageView image = (ImageView) convertView.findViewById(R.id.guzhang_larrow);
		
		// The position is kept in the tag and parsed back in onClick to find the row to delete.
		delete.setTag(position);
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				String idString = String.valueOf(((Map<String, Object>) list.get(position)).get(""));
				
				// The map leaves the shared list before the provider delete. notifyDataSetChanged
				// then redraws, and the later rows move up one position.
				list.remove(position);
                Uri uri = Uri.parse("content://com.uhome.haier.caefunction/deletefaultmsg/"+ idString);
                context.getContentResolver().delete(uri, null, null);
                
                notifyDataSetChanged();
			}
		});
		

		/**
		 * 是编辑还是正常状态
		 */
		if (GuzhangInfo.isDelete) {

			// Edit mode hides the arrow and shows the delete button; normal mode does the reverse.
			image.setVisibility(View.GONE);
			delete.setVisibility(View.VISIBLE);
		} else {
		
			image.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
		}

		return convertView;
	}
}
