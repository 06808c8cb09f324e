package app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.framework.model.FeedBackNumBean;
import com.x62.sander.task.TaskModel;
import com.x62.sander.team.TeamModel;
import com.x62.sander.team.TeamWordModel;

import org.litepal.LitePal;

import commons.app.base.AppBase;
import commons.msgbus.MsgBus;
import commons.utils.CrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sander.main.OtherModel;
import sander.mine.MineModel;
import sander.mine.QuickPhraseModel;
import sander.mine.UserModel;
import sander.notepad.NotepadModel;
import sander.search.SearchModel;

/**
 * The application (of both the app and the input method): sets up the shared services and keeps
 * app-wide state. It registers once the models that no screen registers.
 */
public class SanDerApplication extends Application {
    private static Context context;
    public static Handler handler;
    public static DrawableCrossFadeFactory drawableCrossFadeFactory;
    public static FeedBackNumBean feedBackNumBean;
    /**
     * The photo being taken for a skin (SkinSettingFragment sets it, SanDerActivity reads it).
     */
    public static File cameraFile;
    /**
     * Photos taken for a product's details, deleted once the product is saved.
     */
    public static List<File> cameraFiles = new ArrayList<>();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        AppBase.getInstance().init(this);
        CrashHandler.getInstance().init(this);
        LitePal.initialize(this);
        MsgBus.register(OtherModel.class);
        MsgBus.register(MineModel.class);
        MsgBus.register(UserModel.class);
        MsgBus.register(QuickPhraseModel.class);
        MsgBus.register(NotepadModel.class);
        MsgBus.register(SearchModel.class);
        MsgBus.register(TeamModel.class);
        MsgBus.register(TaskModel.class);
        MsgBus.register(TeamWordModel.class);
    }
}
