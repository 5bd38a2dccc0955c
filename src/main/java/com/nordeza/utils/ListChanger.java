package com.nordeza.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A util-Class to check current object - transition in a manag-ed list of collected / managed objects
 * On every update(), the current getObjects() list is compared with the list of the previous update.
 * If an Object left the current state of list / set (f.e. collected points deleted etc) then an onExit will be called.
 * In the other case, if there are new collected objects, then an onEnter() - event will be raised
 * For every object currently in the list, an onFrame-Operation will be called
 * @param <T> type of the listed objects
 */
public abstract class ListChanger<T> {

    /**
     * An interface for checking the changes of an Object in a collected list
     */
    public interface IListChangerListener<T> {
        /**
         * On an object exits
         * @param object the object that leaves the current collection
         */
        void _onExit(T object);
        /**
         * On a new object entering the current collection
         * @param object the object that enters the current collection
         */
        void _onEnter(T object);
        /**
         * For every object in current-frame, while entering. Dont add object that exits.
         * @param object the current object that renders in frame.
         */
        void _onFrame(T object);
    }

    private List<T> _prevList = null;
    private List<T> _tmp1List = new ArrayList<>();
    private List<T> _tmp2List = new ArrayList<>();

    private List<IListChangerListener<T>> _changeListener = null;

    public ListChanger() {
        _prevList = new ArrayList<>();

        _changeListener = new ArrayList<>();
    }

    /**
     * Compare current list-content with the content of the last update and notify the listeners
     */
    public void update() {

        // getObjects() gives the current state. Any edits between update calls are what turn into
        // events.
        List<T> objects = getObjects();

        List<T> exits = _tmp1List;
        exits.clear();
        exits.addAll(_prevList);
        // removeAll uses equals, so equal but distinct objects count as unchanged. Duplicates in
        // the previous list are all removed if any copy is still present.
        exits.removeAll(objects);
        // Exits fire before enters, and enters before the per-frame calls. Every listener sees
        // each event in listener order.
        for (T exit : exits) {
            for (IListChangerListener<T> listener : _changeListener) {
                listener._onExit(exit);
            }
        }

        List<T> enters = _tmp2List;
        enters.clear();
        enters.addAll(objects);
        enters.removeAll(_prevList);
        for (T enter : enters) {
            for (IListChangerListener<T> listener : _changeListener) {
                listener._onEnter(enter);
            }
        }

        // Listeners must not change the list or the listener list during these loops, or the
        // iteration fails.
        for (T current : objects) {
            for (IListChangerListener<T> listener : _changeListener) {
                listener._onFrame(current);
            }
        }

        // getObjects() is called again, so changes made by listeners in this update are counted as
        // already seen and raise no event next time.
        _prevList.clear(); _prevList.addAll(getObjects());
    }

    /**
     * Clear current ListChanger-Object.
     */
    public void clear() {
        // This clears the underlying list directly, so objects that are removed this way fire no
        // exit event.
        getObjects().clear();
        _prevList.clear();
        _tmp1List.clear();
        _tmp2List.clear();
    }

    /**
     * Add an change-listener to this list-update-operation
     * @param listener the listener to add
     */
    public void addChangeListener(IListChangerListener<T> listener) {
        _changeListener.add(listener);
    }
    /**
     * Remo an change-listener to this list-update-operation
     * @param listener the listener to remove
     */
    public void removeChangeListener(IListChangerListener<T> listener) {
        _changeListener.remove(listener);
    }

    /**
     * Get current listed objects.
     * This list of object has be applied to events raising
     * @return list of objects
     */
    public abstract List<T> getObjects();
}
