/*
 * List contract adding raw indexed access, item insertion, copying and a plain List view.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzjb;

import java.util.List;

public interface ResultList extends List {
    Object getRaw(int index);
    void addItem(zzjb item);
    ResultList copyList();
    List asList();
}
