/*
 * Reads a properties file from the app's config directory and writes each entry into the public
 * field of UrlConstants that has the same name, by reflection. A key with no matching public
 * field, or a value that cannot be assigned, is printed and skipped for that entry alone. If the
 * file is missing or loading fails, the error is printed and no field changes. Values loaded by
 * Properties are Strings, so only fields that accept a String take them.
 */
package com.belrebex.hejia.utils;

import com.belrebex.component.MyApplication;
import com.belrebex.component.util.FileCleaner;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ConfigLoader {
    public static void loadConfig(String configFile) {
        FileInputStream inputStream = null;
        try {
            final String dir = FileCleaner.getConfigDir(MyApplication.getInstance());
            File file = new File(dir, configFile);
            inputStream = new FileInputStream(file);

            Properties props = new Properties();//实例化Properties对象。引进java.util.Properties包
            props.load(inputStream);//获取并加载文件内容
            applyProperties(props);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {

            }
        }
    }

    /**
     * Field.set needs a target object, so a UrlConstants instance is created; for static fields
     * the target is ignored and the new value is seen app-wide. newInstance requires an accessible
     * no-arg constructor, and its failure propagates to loadConfig's catch.
     */
    private static void applyProperties(Properties props) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException {

        Set<Map.Entry<Object, Object>> entrySet = props.entrySet();

        Class<?> clazz = UrlConstants.class;
        Object obj = clazz.newInstance();

        for (Map.Entry<Object, Object> entry : entrySet) {
            Field field = null;
            try {
                field = clazz.getField((String) entry.getKey());
                field.set(obj, entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
