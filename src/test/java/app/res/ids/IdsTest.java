/*
 * Checks the DrawableIds and StringIds tables of int constants: a few names must hold fixed
 * values, and assertTable checks each whole table.
 */
package app.res.ids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;

public class IdsTest {

    /**
     * Values rise with the names, so none repeats, and each value from first to last is used exactly once.
     */
    private static void assertTable(Class<?> table, int first, int last) throws Exception {
        Field[] fields = table.getFields();
        // getFields returns fields in no set order, so they are sorted by name before values are
        // compared in that order.
        Arrays.sort(fields, Comparator.comparing(Field::getName));
        int inRange = 0;
        // previous starts at 0, so the first value must be positive.
        int previous = 0;
        for (Field field : fields) {
            int value = field.getInt(null);
            assertTrue(field.getName(), value > previous);
            previous = value;
            if (value >= first && value <= last) {
                inRange++;
            }
        }
        // For DrawableIds the range 2131230727 to 2131230812 needs 86 values; strictly rising
        // values cannot repeat, so 86 of them fill the range.
        assertEquals(last - first + 1, inRange);
    }

    @Test
    public void drawableIdsGiveEachNameItsId() throws Exception {
        assertEquals(2131230727, DrawableIds.abc_ab_share_pack_mtrl_alpha);
        assertEquals(2131230728, DrawableIds.abc_action_bar_item_background_material);
        // This value lies beyond the range given to assertTable, so a table may hold values
        // outside it.
        assertEquals(2131231330, DrawableIds.tooltip_frame_light);
        assertTable(DrawableIds.class, 2131230727, 2131230812);
    }

    @Test
    public void stringIdsGiveEachNameItsId() throws Exception {
        assertEquals(2131886085, StringIds.abc_action_bar_up_description);
        assertEquals(2131886835, StringIds.status_bar_notification_info_overflow);
        assertTable(StringIds.class, 2131886084, 2131886110);
    }
}
