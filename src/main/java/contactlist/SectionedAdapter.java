package contactlist;

import android.view.View;

/**
 * <pre>
 * 让一个普通的list样式拥有pin header(呼吸灯)功能
 * </pre>
 * */
public interface SectionedAdapter {
	/**
	 * 得到指定位置的节表头状态
	 * @return 0表示没有数据、位置无效或位于节表头；2表示位于下一节表头的前一行；其余为1
	 * */
	public int getSectionViewType(int position);
	
	/**
	 * Binds the data for the section view
	 * */
	public void bindSectionView(View view,int pos);
	
}
