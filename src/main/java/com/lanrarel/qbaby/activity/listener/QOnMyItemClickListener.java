/*
 * Callback interface that delivers a list item click as its integer position.
 */
package com.lanrarel.qbaby.activity.listener;

/**此接口用于listview的item事件，一些界面组件个性化需求，如listview中有button，在
 * view.setOnclickListener 不响应，用此可解决
 */
public interface QOnMyItemClickListener {  
    void onItemClick(int position);  
}
