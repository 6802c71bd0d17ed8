// Stand-in for xUtils 2's ResponseInfo (no registry serves xUtils 2): the answer's body and status.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return statusCode + " " + result;
    }
}
