/*
 * Exercises DbComponent on a database opened through DbNode. Rows go in through the insert helper,
 * which drives DbComponent.insert with a one-off InsertCallback, and come back through Tasks, a
 * QueryCallback that records each row's id or the message passed to queryEmptyReal. setUp must
 * call AppHost.newInstall before opening the node, and each test then picks a database from that
 * node by key.
 */
package com.tj.cn.baseframework.bus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenrania.compaction.AppHost;
import com.tj.cn.baseframework.po.TaskModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.dbhelper.callback.QueryCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbComponentTest {

    private DbNode node;

    @Before
    public void setUp() throws Exception {
        AppHost.newInstall();
        node = new DbNode();
        node.open();
    }

    /**
     * insertReal ignores the position and always returns the captured values, so every position in
     * the 0 to 1 range gets the same row.
     */
    private static void insert(DbComponent db, String table, final ContentValues values) {
        db.insert(new SqlParam.Builder(table).build(), 0, 1, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return values;
            }
        });
    }

    /**
     * Keeps ids in the order the cursor delivers rows, so the list assertions also check the ORDER
     * BY; empty stays null unless queryEmptyReal fires.
     */
    private static final class Tasks extends QueryCallback {
        final List<String> ids = new ArrayList<>();
        String empty;

        @Override
        protected void queryReal(Cursor cursor) {
            TaskModel model = new TaskModel();
            model.fromDdCursor(cursor);
            ids.add(model.getSiteIntervalId());
        }

        @Override
        protected void queryEmptyReal(String info) {
            empty = info;
        }
    }

    /** The task list pages tasks of one type newest first; REPLACE on the id overwrites a task. */
    @Test
    public void tasksQueriedBySelectionOrderAndOffsetLimit() {
        DbComponent db = node.getDb("DB_BASE");
        for (int i = 1; i <= 5; i++) {
            TaskModel task = new TaskModel();
            task.setSiteIntervalId("100" + i);
            task.setName("T" + i);
            task.setType(i % 2);
            task.setBeginTime(i * 1000L);
            insert(db, "TaskModel", task.getContentValues());
        }
        TaskModel again = new TaskModel();
        again.setSiteIntervalId("1003");
        again.setType(1);
        again.setBeginTime(9000L);
        // The loop already put 1003 in as type 1 (3 % 2), so this insert must replace that row; a
        // second 1003 row would make the type-1 count 4 instead of the asserted 3.
        insert(db, "TaskModel", again.getContentValues());

        Tasks tasks = new Tasks();
        // The type-1 rows are 1001 (1000), 1003 (9000) and 1005 (5000), which run 1003, 1005, 1001
        // newest first; limit "1,2" skips one and takes two, leaving 1005 then 1001.
        assertTrue(db.query(new SqlParam.Builder("TaskModel").selection("Type = ?", new String[]{"1"})
                .orderBy("BeginTime desc").limit("1,2").build(), tasks));
        assertEquals(List.of("1005", "1001"), tasks.ids);
        assertEquals(2, tasks.count());
        assertNull(tasks.empty);
        // Without a limit the same selection counts all three type-1 rows.
        assertEquals(3, db.queryCount(new SqlParam.Builder("TaskModel").selection("Type = ?", new String[]{"1"}).build()));
    }

    /** No row and a failing statement both reach queryEmptyReal; neither throws. */
    @Test
    public void emptyAndFailingQueriesAreReported() {
        Tasks none = new Tasks();
        assertFalse(node.getDb("DB_BASE").query(new SqlParam.Builder("TaskModel")
                .selection("SiteIntervalId = ?", new String[]{"missing"}).build(), none));
        assertNotNull(none.empty);
        assertEquals(0, none.count());

        Tasks broken = new Tasks();
        // DB_SYS has no TaskModel table, so the statement fails; query returns false and the
        // failure text, carrying SQLite's "no such table", reaches queryEmptyReal instead of an
        // exception.
        assertFalse(node.getDb("DB_SYS").query(new SqlParam.Builder("TaskModel").build(), broken));
        // Passing broken.empty as the assertion message shows the actual text if the check fails.
        assertTrue(broken.empty, broken.empty.contains("no such table"));
    }
}
