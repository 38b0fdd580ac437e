/*
 * Backs a grid of report attachments in one of two modes fixed at construction. In add mode it
 * shows the attached files plus one trailing tile with an add icon; in show mode it shows only the
 * files. setFiles decides where each attachment's thumbnail and download URLs come from. getView
 * picks an image, video or audio tile from the file suffix through FileUtils.checkAttachType.
 * Thumbnails load through xUtils BitmapUtils with a shared placeholder, and selectedIndex is only
 * stored and returned here.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.FileUtils;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

public class ReportGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater; 
	private boolean addOperate; //true : gridview for add operate  ; false : gridview for show attach files
	private List<AttachModel> models = new ArrayList<AttachModel>(); //数据源
	/**
	 * Stays -1 until setSelectedIndex stores a position.
	 */
	private int selectedIndex = -1;  //item 选中index
	private  BitmapUtils bitmapUtils;
	private BitmapDisplayConfig config;
	
	public ReportGridViewAdapter(Context mContext,boolean add){
		addOperate = add;
		inflater = LayoutInflater.from(mContext);
		bitmapUtils = new BitmapUtils(mContext);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(mContext.getResources().getDrawable(
				R.drawable.default_report));
		config.setLoadFailedDrawable(mContext.getResources().getDrawable(
				R.drawable.default_report));
	}
	
	public List<AttachModel> getFiles(){
		return models;
	}
	
	public void setFiles(List<AttachModel> files){
		// Add mode takes the URLs from the attachment's own path fields, while show mode builds
		// both from the server base and the record id. Example: id 42 gives the base followed by
		// /lsnt/rest/attach/getAttachFile/42 for the download and
		// /lsnt/rest/attach/getAttachThumbnail/42 for the thumbnail. Each model is changed in
		// place, and the list itself is kept.
		if(addOperate){
			for (AttachModel model : files) {
				model.setSetUpDownloadUrl(model.getAttPath());
				model.setSetUpImageUrl(model.getThumbnailParh());
			}
		}else {
			for (AttachModel model : files) {
				model.setSetUpDownloadUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/"+model.getId());
				model.setSetUpImageUrl(Const.getServerUrl() + "/lsnt/rest/attach/getAttachThumbnail/"+model.getId());
			}
		}
		models = files;
		notifyDataSetChanged();
	}
	
	public void setSelectedIndex(int index){
		selectedIndex = index;
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
		
	@Override
	public int getCount() { 
		// Add mode counts one extra slot past the last file for the add tile; that slot has no
		// model, so getItem must not be asked for it.
		return addOperate ? models.size()+1 : models.size();
	}
	@Override
	public Object getItem(int position) {
		return models.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	public String getItemViewTypeStr(int position) {
		String type  ="";
		// Positions past the files, which means the add tile, get an empty type string.
		if ( position < models.size() ) {
			AttachModel attachModel = models.get(position);
			String suffix = attachModel.getAttSuffix();
			type = FileUtils.checkAttachType(suffix);
		} 
		return type;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		try {
			// A new view is inflated on every call and convertview is never reused, because tiles
			// of different types use different layouts and a recycled view may belong to another
			// type.
			if(models.size() > position){
				String type = getItemViewTypeStr(position);
				AttachModel attachModel = models.get(position);
				if(FileUtils.FileType.IMAGE.getType().equals(type)){
					convertview = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_img, null);
					ViewHolderImage holder = new ViewHolderImage();
					holder.image = (ImageView) convertview.findViewById(R.id.report_item_image);
					bitmapUtils.display(holder.image, attachModel.getSetUpImageUrl(), config);
				}else if(FileUtils.FileType.VIDEO.getType().equals(type)){
					convertview = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_video, null);
					ViewHolderVideo holder = new ViewHolderVideo();
					holder.image = (ImageView) convertview.findViewById(R.id.report_item_video_image);
					holder.timeTv = (TextView) convertview.findViewById(R.id.report_item_video_time);
					bitmapUtils.display(holder.image, attachModel.getSetUpImageUrl(), config);
					holder.timeTv.setVisibility(View.GONE);
				}else if(FileUtils.FileType.AUDIO.getType().equals(type)){
					convertview = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_audio, null);
					ViewHolderAudio holder = new ViewHolderAudio();
					holder.timeTv = (TextView) convertview.findViewById(R.id.report_item_audio_time);
					holder.timeTv.setText("1:12");
				}else {
					// any other file gets the image tile with the placeholder
					convertview = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_img, null);
					((ImageView) convertview.findViewById(R.id.report_item_image)).setImageDrawable(config.getLoadFailedDrawable());
				}
			}else {
				convertview = inflater.inflate(R.layout.layout_probodyguard_report_gridview_item_type_img, null);
				ImageView image = (ImageView) convertview.findViewById(R.id.report_item_image);
				image.setImageResource(R.drawable.icon_add_report);
			}
		} catch (Exception e) {
			// Any exception is only printed, and the view held at that point, possibly the one
			// passed in, is returned.
			e.printStackTrace();
		}
		return convertview;
	}

	final class ViewHolderAudio{
		TextView timeTv;
	}
	final class ViewHolderImage {
		ImageView image;
	}
	final class ViewHolderVideo{
		ImageView image;
		TextView timeTv;
	}
}
