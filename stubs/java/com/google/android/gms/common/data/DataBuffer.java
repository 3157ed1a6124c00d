// Stand-in for Google Play Services' DataBuffer: a list of items with the Status of the call that
// made it.
package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class DataBuffer<T> implements Result {
    private final Status status;
    private final List<T> items;

    public DataBuffer(Status status, List<T> items) {
        this.status = status;
        this.items = new ArrayList<>(items);
    }

    public T get(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void release() {
        items.clear();
    }
}
