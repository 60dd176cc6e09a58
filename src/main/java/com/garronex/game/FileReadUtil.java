/*
 * Loads saved progress from a JSON file named info.txt in the app's external files directory and
 * keeps it in static fields: a star count per level in a 100-slot array, plus the two numbers
 * returned by getDiamondNum and getCurrentLevel. readInfoFile reads the whole file into a string
 * and passes it to parseJsonContent, which writes the fields. The getters only read those fields,
 * so they return 0 until a read has stored something. The map that readInfoFile returns is never
 * filled.
 */
package com.garronex.game;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileReadUtil {
    private static final String TAG = "FileReadUtil";
    private static final String FILE_NAME = "info.txt";
    /**
     * Indexed by each entry's "level" value, not by its position in "levs"; only level values 0 to
     * 99 are stored.
     */
    private static int[] starArray = new int[100];
    private static int x_gem;
    private static int x_active_count;
    
    /**
     * 从应用专属目录读取info.txt文件，并将解析结果保存到静态字段中
     * @param context 应用上下文
     * @return 一个空的Map（解析结果不写入该Map）
     */
    public static Map<String, Object> readInfoFile(Context context) {
        Map<String, Object> result = new HashMap<>();
        
        // Any exception while locating or reading the file is logged, and the same empty map is
        // returned.
        try {
            // 使用应用专属外部存储目录
            File appDir = context.getExternalFilesDir("");
            File file = new File(appDir, FILE_NAME);
            
            // 检查文件是否存在
            if (!file.exists()) {
                Log.e(TAG, "文件不存在: " + file.getAbsolutePath());
                return result;
            }
            
            // 读取文件内容
            String jsonContent = readFileContent(file);
            
            // 解析JSON内容
            parseJsonContent(jsonContent, result);
            
        } catch (Exception e) {
            Log.e(TAG, "读取文件出错: " + e.getMessage());
        }
        
        return result;
    }
    
    /**
     * 读取文件内容为字符串
     */
    private static String readFileContent(File file) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        
        while ((line = reader.readLine()) != null) {
            // readLine drops line terminators, so lines are joined with no separator; in valid
            // JSON a raw newline is only whitespace between tokens, so parsing is unaffected.
            stringBuilder.append(line);
        }
        
        reader.close();
        fileInputStream.close();
        
        return stringBuilder.toString();
    }
    
    /**
     * 解析JSON字符串，将星星数、钻石数和当前关卡保存到静态字段中
     */
    private static void parseJsonContent(String jsonContent, Map<String, Object> result) {
        try {
            // 解析JSON对象
            JSONObject jsonObject = new JSONObject(jsonContent);
            
            // 获取levs数组
            JSONArray levsArray = jsonObject.getJSONArray("levs");
            
            // 遍历数组中的每个对象
            for (int i = 0; i < levsArray.length(); i++) {
                JSONObject levelObj = levsArray.getJSONObject(i);
                
                // 获取level字段
                int level = 0;
                if (levelObj.has("level")) {
                    level = levelObj.getInt("level");
                }
                
                // 只将指定的字段存储到starArray中
                if (level >= 0 && level < starArray.length) {
                    if (levelObj.has("starNum")) {
                        starArray[level] = levelObj.getInt("starNum");
                    }
                } else {
                    // An out-of-range level is only logged, and nothing is stored for that entry.
                    Log.w(TAG, "无效的关卡号: " + level + "，使用索引: " + i);
                }
            }
            
            // 尝试获取其他可能存在的字段
            if (jsonObject.has("x_gem")) {
                x_gem = jsonObject.getInt("x_gem");
            }
            
            if (jsonObject.has("x_active_count")) {
                x_active_count = jsonObject.getInt("x_active_count");
            }
            
        } catch (JSONException e) {
            // A non-integer value or a missing "levs" array ends parsing here. Values already
            // written keep their new contents, and with no "levs" the two top-level numbers are
            // not read at all.
            Log.e(TAG, "JSON解析错误: " + e.getMessage());
        }
    }
    
    /**
     * 测试文件读取功能
     */
    public static void testFileReading(Context context) {
        readInfoFile(context);
        
        // 打印starArray数组中的内容
        for (int i = 0; i < starArray.length; i++) {
            Log.d(TAG, "关卡 " + i + ": level=" + (i+1) + " starNum:" + starArray[i]);
        }
        
        // 打印x_gem和x_active_count
        Log.d(TAG, "x_gem: " + x_gem);
        Log.d(TAG, "x_active_count: " + x_active_count);
    }
    
    /**
     * 获取指定关卡的星星数
     * @param levelIndex 关卡索引（从0开始）
     * @return 该关卡的星星数
     */
    public static int getStarNum(int levelIndex) {
        // levelIndex is the "level" value from the file; a value outside 0 to 99 throws
        // ArrayIndexOutOfBoundsException.
        return starArray[levelIndex];
    }
    
    /**
     * 获取钻石数量
     * @return 钻石数量
     */
    public static int getDiamondNum() {
        return x_gem;
    }
    
    /**
     * 获取当前关卡
     * @return 当前关卡
     */
    public static int getCurrentLevel() {
        return x_active_count;
    }
}
