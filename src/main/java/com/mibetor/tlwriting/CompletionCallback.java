/*
 * A single-method callback that is handed an untyped result when an operation finishes.
 */
package com.mibetor.tlwriting;

/**
 * 异步操作完成的回调：对话框和同步任务结束时调用
 */
public interface CompletionCallback {
    void onComplete(Object result);
}
