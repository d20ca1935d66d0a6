/*
 * Base for vertical pager adapters, keeping a data-set observable and default page metrics. Each
 * ViewGroup overload forwards to its View overload, so a subclass may override either form.
 * instantiateItem and destroyItem throw unless one of their forms is overridden. Page width and
 * weight default to 1, and no state is saved or restored.
 */
package com.sollerix.coco.guide;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
    private DataSetObservable observable = new DataSetObservable();

    public float getPageWidth(int position) {
        return 1.f;
    }

    public abstract int getCount();

    // -1: the item keeps its position
    public int getItemPosition(Object object) {
        return -1;
    }

    /**
     * Reached only when neither instantiateItem form is overridden.
     */
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    /**
     * Observers are registered and removed only from this package.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void startUpdate(View container) {
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public float getPageWeight(int position) {
        return 1.f;
    }

    /**
     * No state is saved, so restoreState has nothing to read back.
     */
    public Parcelable saveState() {
        return null;
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void finishUpdate(View container) {
    }

    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }
}
