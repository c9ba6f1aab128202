/*
 * Generic factory; each create() call supplies a subject instance.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * Creates the subject a server notifies its observers through.
 */
public interface SubjectFactory<S> {
    S create();
}
