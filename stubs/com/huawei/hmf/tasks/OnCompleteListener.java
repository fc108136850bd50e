// Stand-in for Huawei's com.huawei.hmf.tasks.OnCompleteListener (HMS, not served here).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
