/*
 * Unit tests for the list types. SelectableList must keep its selected element while others are
 * removed, LimitedList must refuse to grow past its cap, and LimitedNotifyableList must report
 * each change to a listener.
 */
package com.beldetor.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldetor.types.exceptions.ListLimitExceededException;
import com.beldetor.types.exceptions.NotSelectedItemException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Selection through removals, the item limit, and what observers hear. */
public class ListRulesTest {

    @Test
    public void selectionFollowsItsElementThroughRemovals() throws Exception {
        SelectableList<String> list = new SelectableList<String>();
        for (String s : new String[] {"a", "b", "c", "d"}) {
            list.add(s);
        }
        // c starts at index 2. Each removal before it shifts that index down, and a removal after
        // it leaves the index alone, yet c stays selected throughout.
        list.setSelection("c");
        list.remove("a");
        assertEquals("c", list.getSelectedObject());
        // By index, remove(0) now removes b and remove(1) removes d.
        list.remove(0);
        assertEquals("c", list.getSelectedObject());
        list.remove(1);
        assertEquals("c", list.getSelectedObject());
        // Removing the selected element leaves nothing selected, so reading the selection throws.
        list.remove("c");
        try {
            list.getSelectedObject();
            fail();
        } catch (NotSelectedItemException expected) {
        }
        try {
            // Selecting by index on the empty list, or selecting an element that is absent, throws
            // IndexOutOfBoundsException.
            list.setSelection(0);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        try {
            list.setSelection("x");
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
        list.add("e");
        list.setSelection(0);
        // clear drops the selection as well.
        list.clear();
        try {
            list.getSelectionIndex();
            fail();
        } catch (NotSelectedItemException expected) {
        }
    }

    @Test
    public void limitedListRefusesPastItsLimitAndStaysUnchanged() throws Exception {
        LimitedList<Integer> list = new LimitedList<Integer>(2);
        list.add(1);
        assertFalse(list.isFull());
        list.add(2);
        assertTrue(list.isFull());
        // The third add throws, and the list keeps its two items.
        try {
            list.add(3);
            fail();
        } catch (ListLimitExceededException expected) {
        }
        assertEquals(2, list.size());
    }

    @Test
    public void observersHearEachChangeOnceAndNothingForRefusedOrUnknownOnes() throws Exception {
        final List<String> heard = new ArrayList<String>();
        LimitedNotifyableList<String> list = new LimitedNotifyableList<String>(2);
        // Records each callback as text, so the order and count of the calls can be compared at
        // the end.
        list.addListener(new ISelectableListListener<String>() {
            public void onElementAdd(String object) { heard.add("add " + object); }
            public void onElementRemove() { heard.add("remove"); }
            public void onElementSelection(int index) { heard.add("select " + index); }
            public void onElementDeselect() { heard.add("deselect"); }
            public void onElementChange(String object) { heard.add("change " + object); }
            public void onElementsAdd() { heard.add("addAll"); }
        });
        list.add("a");
        // setList is heard once, as addAll, not once per element; the later "select 1" puts b at
        // index 1.
        list.setList(new ArrayList<String>(Arrays.asList("b", "c")));
        try {
            // The refused add, and the change to zzz, which is not in the list, add nothing to the
            // record.
            list.add("d");
            fail();
        } catch (ListLimitExceededException expected) {
        }
        list.setSelection("b");
        list.notifyListElementChange("c");
        list.notifyListElementChange("zzz");
        list.deselect();
        list.remove("a");
        list.clear();
        assertEquals(Arrays.asList("add a", "addAll", "select 1", "change c", "deselect", "remove", "deselect", "remove"), heard);
    }
}
