package com.telnerex.mylibrary.event;

import com.telnerex.mylibrary.event.inner.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解。用在方法上面标注事件是在那根线程上执行。不添加默认主线程
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    // 设置线程类型 ,
    ThreadMode threadMode() default ThreadMode.MAIN_THREAD;
}
