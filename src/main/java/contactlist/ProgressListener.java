/*
 * Callback that receives progress as a percentage, a current count and a name.
 */
package contactlist;

/**
 * 进度监听器
 * */
public interface ProgressListener {	
	public void onProgress(float percent, int current, String name);
}
