// Stand-in for Huawei's com.huawei.hmf.tasks.OnFailureListener (HMS, not served here).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
