package com.iss.zhhblsnt.common.views.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * WheelViewAdapter的接口
 * 
 * Layout wheels adapter
 */
public interface WheelViewAdapter {
    /**
     * Gets items amount获取item数目
     * @return the items amount Item个数
     */
    int getItemsCount();
    
    /**
     * Get a View that displays the data at the specified position in the data set
     * 获取数据制定索引的view
     * @param index the item index 项目索引
     * @param cachedView the old view to reuse if possible 缓存view对象
     * @param parent the parent that this view will eventually be attached to 父view对象
     * @return the wheel view获得数据view对象
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Get a View that displays an empty wheel view
     * 空置的view对象
     * @param cachedView the old view to reuse if possible 缓存view对象
     * @param parent the parent that this view will eventually be attached to父view对象
     * @return the empty wheel view 空置的wheel view对象
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.注册wheel滚动过程中的观察者
     * @param observer the observer to be registered 观察者
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter via registerDataSetObserver逆向注册wheel滚动过程中的观察者
     * @param observer the observer to be unregistered 观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
