/*
 * Reads article rows from a SQLite database shipped in assets. openDatabase copies the asset
 * data.db into the app's databases folder on first use and opens that copy. loadTaijuList runs a
 * full query on table taiju2 and maps each row's title, image and content columns into a
 * DataModel.
 */
package com.player.circle.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.player.circle.App;
import com.player.circle.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TaijuDatabase {

    /**
     * 读取本地taiju2表中的数据，并且返回数据列表
     */
    public static List<DataModel> loadTaijuList() {
        // Each call opens the database and closes it and its cursor once the list is read.
        SQLiteDatabase database = new TaijuDatabase().openDatabase(App.getInstance());
        Cursor cursor = database.rawQuery("select * from taiju2", null);
        List<DataModel> dataList = new ArrayList<>();
        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setImg(cursor.getString(cursor.getColumnIndex("image")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                dataList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return dataList;
    }

    /**
     * 读取asset目录下数据库文件，并且复制到私有目录下
     * 私有目录路径：  /data/data/pakagename/databases
     * 返回一个可读写的数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        String pathStr = context.getApplicationInfo().dataDir + "/databases";
        String filePathStr = pathStr + "/data.db";
        File file = new File(filePathStr);
        // Once the copy exists it is opened directly, so later changes to the asset are not picked
        // up.
        if (file.exists())//判断文件是否存在，不存在则复制
        {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            Log.i("test", "pathStr=" + new File(pathStr));
            // mkdir creates only the last folder level. Its result is only logged, and the copy
            // below proceeds either way.
            Log.i("test", new File(pathStr).mkdir() ? "创建成功" : "创建失败");
        }


        try {
            InputStream stream = context.getAssets().open("data.db");
            Log.i("test", "" + stream);
            //用输出流写到/data/data/pakagename/databases/data.db
            FileOutputStream fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = stream.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();//注意关流
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            // Any copy failure deletes the partial copy and returns null, so callers such as
            // loadTaijuList will throw when they use the result.
            return null;
        }
        // Recurses once: after a successful copy the file exists, so the second call takes the
        // open branch.
        return openDatabase(context);
    }
}
