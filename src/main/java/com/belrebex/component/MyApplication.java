package com.belrebex.component;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.belrebex.hejia.server.LoginManager;
import com.belrebex.hejia.utils.ConfigLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The application class: its static accessors hand the process-wide context to the code.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // SimpleDraweeView needs Fresco, the AACE and HTTP addresses come from the config file, and
        // the first LoginManager registers the push handlers and connection listeners. Resized
        // JPEG thumbnails go through Fresco's Java transcoder, as the host lacks its native one.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        // Several loads subscribe without an error handler (e.g. MainActivity's start-up loads);
        // their failures, such as an unreachable server, are logged instead of ending the process.
        RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        ConfigLoader.loadConfig("config.properties");
        LoginManager.getInstance();
        // Message pushes notify on "push_message" and the upgrade download on "download"; from
        // Android 8 a notification on a channel that does not exist is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("push_message", "消息通知", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_LOW));
        }
    }
}
