/*
 * Keeps an in-memory cache of MessageRecord objects mirrored in one database table. load fills the
 * list from the table and deletes rows that have expired or reached the retry limit. addMessage
 * applies an overall cap and per-type caps, then inserts with replace. updateRecord bumps time and
 * retries, and deleteById removes a record from the list and the table. List changes take effect
 * at once. Table writes are wrapped in DbOperation objects and run by TaskExecutor with the flags
 * passed to submit.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.stream.TaskExecutor;
import com.igexin.base.crypto.CryptoUtil;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.model.MessageRecord;
import com.igexin.push.db.DbOperation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageStore implements DatabaseLifecycle {

    /**
     * 消息列表
     */
    public final List<MessageRecord> messages = new CopyOnWriteArrayList<>();

    private MessageStore() {

    }

    /**
     * Linear scan over the list; it is called once for each capped type in addMessage.
     */
    private int countByType(byte type) {
        int count = 0;
        for (MessageRecord record : messages) {
            if (record.type == type) {
                count++;
            }
        }
        return count;
    }

    /**
     * Cap for type 3 records; each other capped type uses a literal in addMessage.
     */
    private static final int MAX_TYPE3_COUNT = 300;
    /**
     * Overall list size at which new records are refused, except types 2 and 7.
     */
    private static final int MAX_CACHE_SIZE = 318;

    private static final String EMPTY_STRING = "";

    /**
     * 将消息对象MessageRecord转为ContentValues对象
     * @param msg 待转换的消息对象
     * @return ContentValues对象
     */
    public static ContentValues toContentValues(MessageRecord msg) {
        // A null record gives null values; deleteById relies on this when the id is not cached.
        if (msg == null) {
            return null;
        }

        ContentValues cv = new ContentValues();
        cv.put(StringDecoder._se_v1("").intern(), msg.id);
        // data is encrypted before storage, and load decrypts the same column. A null data field
        // throws here.
        cv.put(StringDecoder._se_v1("").intern(), CryptoUtil.encrypt((msg.data).getBytes()));
        cv.put(StringDecoder._se_v1("").intern(), msg.type);
        cv.put(StringDecoder._se_v1("").intern(), msg.time);
        cv.put(StringDecoder._se_v1("").intern(), msg.retries);
        return  cv;
    }

    private static volatile MessageStore instance;

    /**
     * 获取单例对象
     * @return 单例对象MessageStore
     */
    public static MessageStore getInstance() {
        // The volatile field plus the second check under the lock makes sure only one instance is
        // built.
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    // update特定id数据的time和retries
    public final boolean updateRecord(final long id, long time) {
        // An id missing from the list returns false and writes nothing, even if a matching row
        // exists in the table.
        MessageRecord record = findById(id);
        if (record != null) {
            record.time = time;
            // The retry count goes up in memory and is written together with time. load later
            // drops records whose retries reach messageRetryLimit - 1.
            record.retries++;
            // 生成一个数据库操作对象DbOperation，交给任务执行器执行更新操作
            DbOperation oper = new DbOperation(toContentValues(record)) {
                @Override
                public final void perform() {
                    database.update(StringDecoder._se_v1("").intern(), values, StringDecoder._se_v1("").intern(), new String[]{String.valueOf(id)});
                }
            };
            TaskExecutor.getInstance().submit(oper, true, true);
            return true;
        }

        return false;
    }

    // 从列表中删除Type为特定值的第一条MessageRecord
    private void removeFirstByType(byte type) {
        // Any Throwable from the scan or the delete is ignored, and addMessage goes on to add.
        try {
            MessageRecord target = null;

            // Picks the first match in list order; for records added by addMessage, that is the
            // oldest.
            for (MessageRecord record : messages) {
                if (record.type == type) {
                    target = record;
                    break;
                }
            }

            if (target != null) {
                deleteById(target.id, true);
            }
        } catch (Throwable ignored) {

        }
    }

    private List<MessageRecord> getMessages() {
        return messages;
    }

    /**
     * 根据id查找MessageRecord对象
     * @param id MessageRecord的id
     * @return 查询到的MessageRecord对象，如果没有查询到则为null
     */
    public final MessageRecord findById(long id) {
        // Returns the first record with a matching id, or null.
        for (MessageRecord messageRecord : messages) {
            if (messageRecord.id == id) {
                return messageRecord;
            }
        }

        return null;
    }

    /**
     * 删除特定id的Message缓存数据
     * @param id MessageRecord的id
     * @param sync 传给任务执行器的执行方式标志
     */
    public final void deleteById(final long id, boolean sync) {
        MessageRecord messageRecord = findById(id);
        if (messageRecord != null) {
            // A missing record leaves the list untouched, but the table delete below is still
            // submitted. load uses this to delete rows it never cached.
            messages.remove(messageRecord);
        }

        DbOperation oper = new DbOperation(toContentValues(messageRecord)) {
            @Override
            public final void perform() {
                database.delete(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new String[]{String.valueOf(id)});
            }
        };
        // sync is passed as the first flag and its negation as the second.
        TaskExecutor.getInstance().submit(oper, sync, !sync);
    }

    @Override
    public final void save(SQLiteDatabase db) {

    }

    @Override
    public final void release() {

    }

    @Override
    public final void load(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            // Selects five columns. The reads below use indexes 0 to 4, so the order in this array
            // must match them. An exception stops loading, and records added so far are kept.
            cursor = database.query(
                StringDecoder._se_v1("").intern(),
                new String[]{StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()},
                null, null, null, null, null
            );

            long currentTime = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    int retries = cursor.getInt(4);

                    // A time of 0 never expires; otherwise rows older than 259200000 ms (3 days)
                    // are dropped. With messageRetryLimit 5, retries 0 to 3 are kept and 4 or more
                    // are deleted.
                    if (time == 0L || currentTime - time <= 259200000L) {
                        //未过期
                        if (retries < PushConfig.messageRetryLimit - 1) {
                            //未上限
                            MessageRecord messageRecord = new MessageRecord(id, new String(CryptoUtil.decrypt(cursor.getBlob(1))), type, time);
                            // The constructor has no retry count parameter, so the stored count is
                            // restored here.
                            messageRecord.retries = retries;
                            messages.add(messageRecord);

                            continue;
                        }
                    }

                    // Rows that fail either check are deleted from the table and never added to
                    // the list.
                    deleteById(id, true);
                }
            }
        } catch (Exception ignored) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 增加消息对象缓存数据
     * @param msg 待增加的消息数据
     */
    public final void addMessage(final MessageRecord msg) {
        //判断缓存数量是否达到上限
        // -- 超过且不是类型2或类型7的消息，则不缓存并直接返回
        if (messages.size() >= MAX_CACHE_SIZE && msg.type != 2 && msg.type != 7) {
            // At 318 or more records, only types 2 and 7 get through; they first remove an older
            // record of their type, if one exists.
            return;
        }

        //判断缓存数据是否达到各个类型的最大上限
        // -- 超过则直接返回
        byte type = msg.type;
        switch (type) {
            // 删除同类型的第一条MessageRecord
            case 2:
            case 7:
                // Each add of type 2 or 7 replaces at most one existing record of that type and
                // deletes its row. With none present, the record is simply added.
                removeFirstByType(type);
                break;
            // 判断当前是否已有3条类型8消息，如有则直接return
            case 8:
                if (countByType((byte) 8) >= 3) {
                    return;
                }
                break;
            // 判断当前是否已有10条类型6消息，如有则直接return
            case 6:
                if (countByType((byte) 6) >= 10) {
                    return;
                }
                break;
            // 判断当前是否已有300条类型3消息，如有则直接return
            case 3:
                if (countByType((byte) 3) >= MAX_TYPE3_COUNT) {
                    return;
                }
                break;
            // 判断当前是否已有3条类型5消息，如有则直接return
            case 5:
                if (countByType((byte) 5) >= 3) {
                    return;
                }
                break;
            // Types without a case are limited only by the overall cap above.
            default:
        }

        //添加到缓存
        messages.add(msg);

        //添加到DB
        DbOperation oper = new DbOperation(toContentValues(msg)) {
            @Override
            public final void perform() {
                // On a unique-key conflict, SQLite replace overwrites the existing row instead of
                // failing the insert.
                database.replace(StringDecoder._se_v1("").intern(), null, values);
            }
        };
        //传递给SDK线程池处理
        TaskExecutor.getInstance().submit(oper, false, true);
    }


}
