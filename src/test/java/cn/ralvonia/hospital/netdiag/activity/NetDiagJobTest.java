package cn.ralvonia.hospital.netdiag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvonia.hospital.Layouts;
import cn.ralvonia.hospital.StandIns;

/** Background task: network diagnosis of the API host (app info, local network, ping, TCP ping, trace route), log to the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class NetDiagJobTest {

    private static final String DONE = "网络诊断完成,内容已经复制到剪贴板";
    private static final Path HOSTS;

    static {
        // the API host "bj-api." + the backend's domain is found on this machine through a hosts file of this run
        // (the JVM's resolver takes the setting when it first loads, before the stand-ins start; it reads the file at each lookup)
        try {
            HOSTS = Files.createTempFile("netdiag", ".hosts");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HOSTS.toFile().deleteOnExit();
        System.setProperty("jdk.net.hosts.file", HOSTS.toString());
        StandIns.up();
    }

    @Test
    public void diagnosisOfTheApiHostEndsInTheClipboard() throws IOException {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        Files.write(HOSTS, (loopback + " localhost " + NetDiagActivity.apiHost + "\n").getBytes());
        StandIns.signIn();

        // nothing in the app opens this screen (no route, no button): it is started by its Intent
        Context app = RuntimeEnvironment.getApplication();
        NetDiagActivity diag = Robolectric.buildActivity(NetDiagActivity.class,
                new Intent(app, NetDiagActivity.class)).setup().get();
        StandIns.await(() -> diag.descTv.getText().toString().trim().endsWith(DONE));

        String log = diag.descTv.getText().toString();
        Layouts.assertReachable(diag.descTv);                               // the log takes the room under the title bar
        assertTrue(log, log.startsWith("应用名称：") && log.contains("用户id：1001"));
        assertTrue(log, log.contains("PING " + NetDiagActivity.apiHost + " (" + loopback + ")"));
        assertTrue(log, log.contains("10 sent, 10 received, 0% loss"));
        // then the TCP ping (port 80 of the host), before the trace route
        assertTrue(log, log.contains("connect to " + loopback + ":80")
                && log.indexOf("开始Ping测试") < log.indexOf("开始TcpPing测试") && log.indexOf("开始TcpPing测试") < log.indexOf("开始TraceRoute测试"));
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(log.substring(0, log.lastIndexOf(DONE)), copied);

        // retry runs it again; a second tap while it runs is ignored
        diag.nextTV.performClick();
        diag.nextTV.performClick();
        assertFalse(diag.descTv.getText().toString().contains(DONE));
        StandIns.await(() -> diag.descTv.getText().toString().trim().endsWith(DONE));
        assertEquals(1, diag.descTv.getText().toString().split("开始Ping测试").length - 1);
    }
}
