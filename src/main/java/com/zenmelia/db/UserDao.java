/*
 * Stores, lists, updates, deletes and looks up User rows by name through FinalDb. Every method
 * opens its own FinalDb from the given Context, so the methods share no state and can be called in
 * any order.
 */
package com.zenmelia.db;

import android.content.Context;

import com.zenmelia.youzuzhijia.obj.User;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class UserDao {
    public static void saveUser(Context ctx, User userInfo) {
        FinalDb db = FinalDb.create(ctx);
        db.save(userInfo);
    }

    public static ArrayList<User> getAllUser(Context ctx) {
        FinalDb db = FinalDb.create(ctx);
        List<User> userList = db.findAll(User.class);
        // The list from findAll is cast to ArrayList, so callers get the concrete type that
        // FinalDb returned.
        return (ArrayList<User>) userList;
    }

    public static void deletUser(Context ctx, User userInfo) {
        FinalDb db = FinalDb.create(ctx);
        db.delete(userInfo);
    }

    public static List<User> getuser(Context ctx, String username) {
        FinalDb db = FinalDb.create(ctx);
        // double any quote so the name stays inside the string literal
        String safeName = String.valueOf(username).replace("\"", "\"\"");
        List<User> resultLis = db.findAllByWhere(User.class,
                " name=\"" + safeName + "\"");
        return resultLis;
    }

    public static void UpdateUser(Context ctx, User userInfo) {
        FinalDb db = FinalDb.create(ctx);
        db.update(userInfo);
    }
}
