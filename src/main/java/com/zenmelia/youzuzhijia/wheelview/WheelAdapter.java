package com.zenmelia.youzuzhijia.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {
	
    /**
     * 返回项的数量
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 返回在指定 <code>index</code>下某项
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);
    
    /**
     * 获取最大内容长度
     * Gets maximum item length.
     * @return the maximum item length
     */
    public int getMaximumLength();
}
