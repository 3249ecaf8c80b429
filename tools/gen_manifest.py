#!/usr/bin/env python3
"""Writes the <activity>/<service>/<receiver> entries of src/main/AndroidManifest.xml between the
BEGIN/END markers: every non-abstract top-level class in the build (src/main/java less left-out.txt)
that descends from an Android Activity, Service or BroadcastReceiver. SplashActivity is the launcher."""
import os, re, sys
root = sys.argv[1] if len(sys.argv) > 1 else '.'
src = os.path.join(root, 'src/main/java')
left = set(l.strip() for l in open(os.path.join(root, 'left-out.txt')) if l.strip())
BASES = {
 'activity': {'Activity', 'AppCompatActivity', 'FragmentActivity', 'ComponentActivity', 'ListActivity', 'PreferenceActivity'},
 'service': {'Service', 'IntentService', 'JobIntentService', 'JobService', 'GTIntentService', 'PushService'},
 'receiver': {'BroadcastReceiver', 'PushMessageReceiver', 'PushReceiver'},
}
decl = re.compile(r'^(?:public\s+|open\s+|internal\s+|final\s+)*(abstract\s+)?(?:public\s+|open\s+)*class\s+(\w+)(?:<[^{]*?>)?\s*(?:\([^)]*\))?\s*(?:extends\s+([\w.]+)|:\s*([\w.]+))?', re.M)
info = {}  # simple fqn -> (abstract, parent simple, fqn, file)
for d, _, files in os.walk(src):
    for f in files:
        if not f.endswith(('.java', '.kt')):
            continue
        p = os.path.join(d, f)
        rel = os.path.relpath(p, root)
        if rel in left:
            continue
        t = open(p, encoding='utf-8', errors='replace').read()
        pkg = re.search(r'^package\s+([\w.]+)', t, re.M)
        pkg = pkg.group(1) if pkg else ''
        name = f.rsplit('.', 1)[0]
        for m in decl.finditer(t):
            if m.group(2) != name:
                continue
            parent = (m.group(3) or m.group(4) or '').split('.')[-1]
            info[pkg + '.' + name] = (bool(m.group(1)), parent, name)
            break
by_simple = {}
for fq, (_, _, n) in info.items():
    by_simple.setdefault(n, []).append(fq)
def kind(fq, seen=()):
    a, parent, n = info[fq]
    for k, b in BASES.items():
        if parent in b:
            return k
    for cand in by_simple.get(parent, []):
        if cand not in seen:
            r = kind(cand, seen + (fq,))
            if r:
                return r
    return None
entries = {'activity': [], 'service': [], 'receiver': []}
for fq, (a, parent, n) in sorted(info.items()):
    if a or '$' in n:
        continue
    k = kind(fq)
    if k:
        entries[k].append(fq)
# The launch modes that the activities' onNewIntent and their callers need.
LAUNCH_MODES = {
 'cn.ralvonia.hospital.activity.MainActivity': 'singleTask', 'cn.ralvonia.hospital.activity.LoginActivity': 'singleTask',
 'cn.ralvonia.hospital.activity.MyPrescriptionActivity': 'singleTop', 'cn.ralvonia.hospital.activity.BbsHomeActivity': 'singleTask',
 'cn.ralvonia.hospital.activity.DoctorChatActivity': 'singleTop', 'cn.ralvonia.hospital.push.PushHanderActivity': 'singleTop',
}
lines = []
for fq in entries['activity']:
    if fq.endswith('.SplashActivity'):
        lines.append(f'        <activity android:name="{fq}" android:exported="true">\n'
                     '            <intent-filter>\n                <action android:name="android.intent.action.MAIN" />\n'
                     '                <category android:name="android.intent.category.LAUNCHER" />\n            </intent-filter>\n        </activity>')
    else:
        mode = f' android:launchMode="{LAUNCH_MODES[fq]}"' if fq in LAUNCH_MODES else ''
        lines.append(f'        <activity android:name="{fq}" android:exported="false"{mode} />')
for fq in entries['service']:
    lines.append(f'        <service android:name="{fq}" android:exported="false" />')
# The actions the app's own code broadcasts to a receiver (by action, limited to the app's package).
RECEIVER_ACTIONS = {
 'cn.ralvonia.hospital.push.JkPushReceiver': ['cn.ralvonia.push.intent.MESSAGE_RECEIVER',
     'cn.ralvonia.push.intent.MESSAGE_CLICKED', 'cn.ralvonia.push.intent.PUSH_TOKEN'],
 'com.ralvonia.library.android.push.jpush.JPushReceiver': ['cn.jpush.android.intent.REGISTRATION',
     'cn.jpush.android.intent.MESSAGE_RECEIVED', 'cn.jpush.android.intent.NOTIFICATION_RECEIVED',
     'cn.jpush.android.intent.NOTIFICATION_OPENED', 'cn.jpush.android.intent.CONNECTION'],
}
for fq in entries['receiver']:
    if fq in RECEIVER_ACTIONS:
        actions = ''.join(f'                <action android:name="{a}" />\n' for a in RECEIVER_ACTIONS[fq])
        lines.append(f'        <receiver android:name="{fq}" android:exported="false">\n'
                     f'            <intent-filter>\n{actions}            </intent-filter>\n        </receiver>')
    else:
        lines.append(f'        <receiver android:name="{fq}" android:exported="false" />')
mf = os.path.join(root, 'src/main/AndroidManifest.xml')
t = open(mf).read()
block = '        <!-- BEGIN components in the build -->\n' + '\n'.join(lines) + ('\n' if lines else '') + '        <!-- END components in the build -->'
if '<!-- BEGIN components' in t:
    t = re.sub(r'        <!-- BEGIN components in the build -->.*?<!-- END components in the build -->', lambda m: block, t, flags=re.S)
else:
    t = t.replace('    </application>', block + '\n    </application>')
open(mf, 'w').write(t)
print({k: len(v) for k, v in entries.items()})
