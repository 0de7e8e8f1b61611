/*
 * Adapts the list of hidden contacts to a ListView with the same structure as the main contact
 * list: rows at positions found in sectionPositions are letter headers, the rest are contact rows
 * with a name, a photo and a check box. getView inflates and fills the rows, while
 * getSectionViewType, findNextSectionPosition and bindSectionView feed the pinned header that
 * onScroll asks PinnedHeaderListViewC to update. A click on a box sets the contact's hidden flag
 * to the box state and changes selectedCount; while that count is above zero the activity shows
 * its content layout, enables its insecure button and hides its add-contact button, and the
 * reverse once it falls to zero. The static contacts field is shared by every instance of this
 * class.
 */
package contactlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import nordanix.hidephonenumber.hidecontacts.HiddenContact;
import nordanix.hidephonenumber.hidecontacts.Heroic_lord_SecuredContactsActivity;
import nordanix.hidephonenumber.hidecontacts.R;
import nordanix.hidephonenumber.listviewfilter.ui.PinnedHeaderListViewC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * <pre>
 * 私密联系人列表的适配器，和默认的ContactsAdapter基本类似
 * 该适配器使用到了两个布局,通过判断实例化下面的布局 
 * heroic_lord_section_row_view : 表头View
 * heroic_lord_row_view : 普通View
 * 此外，继承了SectionedAdapter接口，用于在往下滚动的时候出现一个跟随的效果
 * </pre>
 * */
public class SecuredContactsAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionedAdapter {

	// 隐藏联系人列表
	public static ArrayList<HiddenContact> contacts;
	// 记录选中联系人的数目
	int selectedCount = 0;
	// 上下文，用于加载资源
	Context context;
	// 节信息列表
	ArrayList<Integer> sectionPositions;
	// 引入的布局文件转化器
	LayoutInflater inflater;
	// 当前的索引
	int currentIndex = 0;
	// 下一个节的开始
	int nextSectionPos = 0;
	
	/**
	 * 带参构造函数
	 * @param context 当前的上下文文
	 * @param origList 原始联系人列表
	 * @param sectionPositions 节表头位置信息
	 * **/
	public SecuredContactsAdapter(Context context, ArrayList<HiddenContact> origList, ArrayList<Integer> sectionPositions) {
		this.context = context;
		// The list is stored by reference in a static field; building another adapter of this
		// class replaces it for all instances.
		contacts = origList;
		// 重新建立列表时，已选中的联系人也要计数
		for (HiddenContact contact : origList) {
			if (contact.isHidden()) {
				selectedCount++;
			}
		}
		this.sectionPositions = sectionPositions;
		// Fetched once and reused by getView whenever a row must be inflated.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 根据位置确定节信息类型
	 * @param position 当前行的索引
	 * @return 节信息的类型
	 * */
	@Override
    public int getSectionViewType(int position) {

        /* There are no sections */
        if (this.getCount() == 0)
            return 0;

        /* Invalid position */
        if (position < 0)
            return 0;

        /* The position is a section header position */
        if (sectionPositions.indexOf(position) != -1)
            return 0;

		// 当前的索引
		currentIndex = indexOfContact(position);
		// 当前行所在节的开始
		while (currentIndex > 0 && !sectionPositions.contains(currentIndex))
			currentIndex--;
		// 下一个节的开始
		nextSectionPos = findNextSectionPosition(currentIndex);
		
		// 位于下一节表头的前一行
        if (nextSectionPos != -1 && position == (nextSectionPos - 1))
            return 2;
        else
            return 1;
    }
	
    /**
     * 联系人的图片可能很大，按2的幂缩小采样后再解码
     * @param file 图片文件
     * @return 压缩后的bitmap，文件不存在时返回null
     * **/
    public Bitmap decodeSampledBitmap(File file) {
    	// Remains null if the file is missing or unreadable, which getView shows as a blank photo.
    	Bitmap compressedBitmap = null;
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		// This first decode fills only outWidth and outHeight; no pixels are loaded.
    		options.inJustDecodeBounds = true;  
    		// A fresh stream is needed for each decode because the first pass reads through its
    		// stream; both are closed by try-with-resources.
    		try (FileInputStream in = new FileInputStream(file)) {
    			BitmapFactory.decodeStream(in, null, options);
    		}
    		int scale = 1;  
    		// 宽高缩小一半后仍都不小于340时，采样率加倍
    		while (options.outWidth / scale / 2 >= 340 && options.outHeight / scale / 2 >= 340) {  
    			// For a 2000x1400 image: 1000 and 700 pass, so scale is 2; 500 and 350 pass, so
    			// scale is 4; then 250 fails, leaving sample size 4 and a bitmap of about 500x350.
    			scale *= 2;  
    		}  
    		BitmapFactory.Options sampleOptions = new BitmapFactory.Options();  
    		// The decoder divides each side by this sample size, so the bitmap holds about one
    		// pixel in scale squared.
    		sampleOptions.inSampleSize = scale; 
    		try (FileInputStream in = new FileInputStream(file)) {
    			compressedBitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
    		}
    	} catch (IOException e) {
	        // Read errors are only logged; null is returned.
	        e.printStackTrace();
	    }
    	return compressedBitmap;
    }
	
	/**
	 * 构造节表头View，显示联系人名字的首字母
	 * @param view 使用到的视图
	 * @param position 当前行的索引
	 * */
    @Override
    public void bindSectionView(View view, int position) {
    	try {
	        TextView tx = (TextView) view;
	        // A new typeface is built from assets on each bind; a failure is caught below and the
	        // header keeps its old text.
	        tx.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf"));
			// 当前的索引
			currentIndex = indexOfContact(position);
			// Shows the name's first character upper-cased in the default locale; an empty name
			// throws and the catch leaves the header as it was.
			tx.setText(this.contacts.get(currentIndex).getName().substring(0, 1).toUpperCase(Locale.getDefault()));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    @Override
	public boolean areAllItemsEnabled() {
		// False makes the ListView check isEnabled for each row.
		return false;
	}

    @Override
	public boolean isEnabled(int position) {
		// Header positions are disabled so they cannot be clicked; contact rows stay enabled.
		return !sectionPositions.contains(position);
	}
    
	/**
	 * 获取联系人的在当前列表中的索引
	 * @param position 当前所处的位置对象
	 * @return 当前联系人的索引
	 * */
    public int indexOfContact(int position) {
		// Gives the index of the first element equal to the contact at position; that is position
		// unless an earlier element is equal to it.
		return contacts.indexOf(this.contacts.get(position));
    }
	
    /**
     * 返回下一个节的开始位置
     * @param index 当前节的开始位置
     * @return 下一个节的开始位置，已是最后一节时返回当前节的开始位置
     * */
    public int findNextSectionPosition(final int index) {
		// A value not in sectionPositions yields -1, so the next line returns the first section
		// start. Example with [0, 4, 7]: index 0 gives 4 and index 4 gives 7.
		int secIndex = sectionPositions.indexOf(index);
		int nextSectionPosition = 0;
		if (secIndex + 1 < sectionPositions.size()) {
			nextSectionPosition = sectionPositions.get(secIndex + 1);
		} else {
			// In the last section its own start is returned, so with [0, 4, 7] index 7 gives 7 and
			// no row after 7 matches the row-before-next-header test.
			nextSectionPosition = sectionPositions.get(secIndex);
		}
		return nextSectionPosition;
    }
    
    /**
	 * 获取联系人的数目
	 * @return 联系人的数目
	 * */
	@Override
	public int getCount() {
		// Header rows are counted too; they are entries of the same list, read by getView.
		return this.contacts.size();
	}

	/**
	 * 根据取得某个位置的Item
	 * @param position 索引
	 * @return 当前位置的HiddenContact
	 * */
	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	/**
	 * 根据位置取得Item的Id值
	 * @param position 索引
	 * @return 返回该Item的Id
	 * */
	@Override
	public long getItemId(int position) {
		// Uses the contact's hashCode as id, so equal contacts give equal ids.
		return this.contacts.get(position).hashCode();
	}

	/**
	 * 两种类型：普通行和节表头行
	 * @return 类型的数目
	 * */
	@Override
    public int getViewTypeCount() {
        // Two types, matching getItemViewType, so header and contact views are recycled
        // separately.
        return 2;
    }

	/**
	 * 节表头行为类型1，其余为0
	 * */
	@Override
	public int getItemViewType(int position) {
		// 1 for header rows, 0 for contact rows; getView picks a layout and decides which holder
		// fields to fill from it.
		return sectionPositions.contains(position) ? 1 : 0;
	}
	
	/**
	 * SecuredContactsAdapter的视图缓存类，为了提高加载执行的效率
	 * 目前只有三个组件：文本框（显示姓名）、checkbox、图片
	 * */
	public static class ViewHolder {
		public TextView title;
		/**
		 * Left null for header rows, where only title is looked up.
		 */
		public CheckBox checkBox;
		public ImageView photo;
	}

	/**
	 * 每一行/条Item的数据，并确定其摆放顺序，还有对当前的CheckBox进行动作监听，监听内容包括：隐藏/解除隐藏联系人
	 * @param position 在当前视图当中的索引
	 * @param convertView 可复用的视图
	 * @param parent 当前视图所在的父组件
	 * @return 组装好数据之后的视图
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HiddenContact contact = (HiddenContact) getItem(position);
		
		ViewHolder holder;
		// Inflate only when there is no view to recycle; otherwise the holder is read back from
		// the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			
			// The type comes from getItemViewType (1 for section rows), and the view is inflated for that
			// type. A recycled convertView is reused without re-checking its layout.
			int type = getItemViewType(position);
			switch (type) {
			case 0://正常的行view 
				convertView = inflater.inflate(R.layout.heroic_lord_row_view, null);
				break;
			case 1://标题行 A-Z
				convertView = inflater.inflate(R.layout.heroic_lord_section_row_view, null);
				break;
			}

			// row_title exists in both layouts, so it is looked up for headers and contacts alike.
			holder.title = (TextView) convertView.findViewById(R.id.row_title);
			holder.title.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/Roboto-Regular.ttf"));
			if (type == 0) {
				holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
				
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
				// The listener is set once per inflated contact row and survives recycling; it
				// finds its contact through the check box tag, which getView resets on every call.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
	                public void onClick(View v) {
						CheckBox checkBox = (CheckBox) v;
						HiddenContact contact = (HiddenContact) checkBox.getTag();
		                // By the time onClick runs, isChecked holds the new state, and the hidden
		                // flag is set to match.
		                contact.setHidden(checkBox.isChecked());
		                if (contact.isHidden()) { 
		                	// selectedCount starts at the contacts already ticked when this
		                	// adapter was made, and counts each check and uncheck click.
		                	selectedCount ++;
		                } else {
		                	selectedCount --;
		                }
		                
		                if (selectedCount > 0) { // 当存在选中项时，才显示解除隐藏按钮
		                	Heroic_lord_SecuredContactsActivity.contentLayout.setVisibility(View.VISIBLE);
		                	Heroic_lord_SecuredContactsActivity.insecureButton.setEnabled(true);
		                	Heroic_lord_SecuredContactsActivity.addContactButton.setVisibility(View.INVISIBLE);
		                } else {
		                	Heroic_lord_SecuredContactsActivity.contentLayout.setVisibility(View.INVISIBLE);
		                	Heroic_lord_SecuredContactsActivity.insecureButton.setEnabled(false);
		                	Heroic_lord_SecuredContactsActivity.addContactButton.setVisibility(View.VISIBLE);
		                }
					}
				});
			}
			// The holder saved as tag lets later calls skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Recomputed because the type from the inflate branch is out of scope here.
		int type = getItemViewType(position);
		// Header rows also get the contact name in title; the pinned header text comes from
		// bindSectionView.
		holder.title.setText(this.contacts.get(position).getName());
		if (type == 0) { // 当前为普通的联系人视图，要为其配上相应联系人的头像
			String photo = contacts.get(position).getPicture();
			// Clearing first stops a recycled row from keeping the previous photo when the load
			// below fails.
			holder.photo.setImageBitmap(null);
			try {
				// 通讯录和应用资源中的头像通过ContentResolver读取，其他路径按文件解码
				if (photo.contains("content://com.android.contacts")) {
					holder.photo.setImageBitmap(android.provider.MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(photo)));
				} else if (photo.equals("android.resource://nordanix.hidephonenumber.hidecontacts/drawable/ic_contact")) {
					holder.photo.setImageBitmap(android.provider.MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), Uri.parse(photo)));
				} else {
					holder.photo.setImageBitmap(decodeSampledBitmap(new File(photo)));
				}
			} catch (FileNotFoundException e) {
				// Load errors are logged and the photo stays cleared.
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			HiddenContact boundContact = contacts.get(position);
			// setChecked does not trigger the click listener, so rebinding leaves selectedCount as
			// it is.
			holder.checkBox.setChecked(boundContact.isHidden());
			holder.checkBox.setTag(boundContact); // 将当前联系人绑定
		}
		
		return convertView;
	}

	/** 滚动时更新固定的节表头 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			// Only PinnedHeaderListViewC keeps a pinned header; it receives the first visible
			// position each time the list scrolls.
			if (view instanceof PinnedHeaderListViewC) {
				((PinnedHeaderListViewC) view).updatePinnedHeader(firstVisibleItem);
			}
		} catch (Exception e) {
			// Exceptions from the header update are logged and otherwise ignored.
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
