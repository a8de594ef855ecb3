/*
 * An asynchronous result: receive gets the value, and error gets a readable message.
 */
package com.norvario.core.transactions;

public interface ReturnDelegate<T> {
    void receive(T result);

    void error(String errorMessage);
}
