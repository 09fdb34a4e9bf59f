/*
 * Abstract activity base for screens that receive request results as BaseModel objects: subclasses
 * must implement onSuccess, onCancel does nothing by default, and onFail shows the model's message
 * through showToast.
 */
package com.zenmelia.youzuzhijia;

import com.zenmelia.youzuzhijia.obj.BaseModel;

public abstract class BaseInteractActivity extends BaseActivity {

    public BaseInteractActivity(int contentViewLayoutId) {
        super(contentViewLayoutId);
    }

    public BaseInteractActivity(int contentViewLayoutId, boolean hasTitle) {
        super(contentViewLayoutId, hasTitle);
    }

    /**
     * 请求成功<br>
     */
    public abstract void onSuccess(BaseModel object);

    /**
     * 取消<br>
     */
    public void onCancel(BaseModel object) {

    }

    /**
     * 请求失败<br>
     */
    public void onFail(BaseModel object) {
        showToast(object.getMessage());
    }
}
