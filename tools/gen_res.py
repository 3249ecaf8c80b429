#!/usr/bin/env python3
"""Generate placeholder Android resources (src/main/res) for every R reference the code makes.

Usage: python3 gen_res.py <repo-root>

Deterministic and idempotent: every file it writes is marked (XML: a `<!-- placeholder resource -->`
line; PNG: a tEXt chunk "Comment=placeholder resource"; raw: listed in res/.placeholder-files) and only
marked files are overwritten or removed on a re-run. Resources that hand-written (unmarked) files already
define are not generated again.
Optional inputs: tools/synthetic-views.tsv (layout, id, view class) and
tools/numeric-ids.tsv (value, hex, name, view class, layout).
Side outputs: tools/r-packages.txt, tools/res-report.txt.
"""
import glob
import hashlib
import os
import re
import struct
import sys
import wave
import zipfile
import zlib
from collections import OrderedDict, defaultdict

MARK = '<!-- placeholder resource -->'
PNG_MARK = b'placeholder resource'
NOTES = os.path.dirname(os.path.abspath(__file__))
TYPES = ('id', 'layout', 'string', 'mipmap', 'drawable', 'color', 'style', 'styleable', 'dimen',
         'anim', 'array', 'raw', 'attr', 'xml', 'integer', 'bool', 'menu', 'font', 'plurals',
         'animator', 'interpolator')
REF_RE = re.compile(r'(?<![\w$])((?:[a-z_][\w]*\.)+)?(R2?)\.(' + '|'.join(TYPES) + r')\.([A-Za-z_]\w*)')

# ---------------------------------------------------------------- source reading

def strip_comments(text, kotlin):
    """Return (code, code_nostr): comments blanked; and additionally string contents blanked."""
    out = list(text)
    nostr = list(text)
    i, n = 0, len(text)
    while i < n:
        c = text[i]
        if c == '/' and i + 1 < n and text[i + 1] == '/':
            j = text.find('\n', i)
            j = n if j < 0 else j
            for k in range(i, j):
                out[k] = ' '
                nostr[k] = ' '
            i = j
        elif c == '/' and i + 1 < n and text[i + 1] == '*':
            j = text.find('*/', i + 2)
            j = n if j < 0 else j + 2
            for k in range(i, j):
                if text[k] != '\n':
                    out[k] = ' '
                    nostr[k] = ' '
            i = j
        elif c == '"':
            if text.startswith('"""', i):
                j = text.find('"""', i + 3)
                j = n if j < 0 else j + 3
                for k in range(i + 3, j - 3):
                    if text[k] != '\n':
                        nostr[k] = ' '
                i = j
                continue
            j = i + 1
            while j < n and text[j] != '"' and text[j] != '\n':
                if text[j] == '\\':
                    j += 1
                j += 1
            for k in range(i + 1, min(j, n)):
                nostr[k] = ' '
            i = j + 1
        elif c == "'" and not kotlin or (c == "'" and kotlin):
            # char literal: at most a few chars
            m = re.match(r"'(\\.[^']*|[^'\\\n])'", text[i:i + 10])
            if m:
                for k in range(i + 1, i + m.end() - 1):
                    nostr[k] = ' '
                i += m.end()
            else:
                i += 1
        else:
            i += 1
    return ''.join(out), ''.join(nostr)


class Block:
    def __init__(self, sf, name, hstart, start, end):
        self.sf = sf
        self.name = name
        self.hstart = hstart
        self.start = start
        self.end = end
        self.parent = None
        self.children = []
        self.superclass = None
        self.own_layouts = []        # layout names referenced directly
        self.given_layouts = set()   # layouts passed into a constructor call / ArrayAdapter
        self.var_layouts = defaultdict(list)
        self.receivers = set()       # vars used as lookup receivers
        self.created_with = []       # layouts this class is constructed with (from other blocks)
        self.ids = []                # (id, type or None, weight, forced_layout)
        self.binding_target = None

    @property
    def qual(self):
        names = []
        b = self
        while b:
            names.append(b.name)
            b = b.parent
        return self.sf.pkg + '.' + '$'.join(reversed(names))


class SourceFile:
    def __init__(self, path, rel, text):
        self.path = path
        self.rel = rel
        self.text = text
        self.kotlin = path.endswith('.kt')
        self.code, self.ns = strip_comments(text, self.kotlin)
        m = re.search(r'^\s*package\s+([\w.]+)', self.code, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports = {}
        self.wild = []
        for m in re.finditer(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$', self.code, re.M):
            if m.group(3):
                self.wild.append(m.group(2))
            else:
                fq = m.group(2)
                self.imports[m.group(4) or fq.rsplit('.', 1)[-1]] = fq
        self.blocks = []


DECL_RE = re.compile(r'(?<![\w.])(?:class|interface|enum\s+class|annotation\s+class|object)\s+([A-Za-z_$][\w$]*)')


def find_blocks(sf):
    ns = sf.ns
    blocks = []
    for m in DECL_RE.finditer(ns):
        if m.group(0).startswith('object') and re.search(r'companion\s*$', ns[max(0, m.start() - 20):m.start()]):
            continue
        # header: until '{' at paren depth 0, or ';'
        i = m.end()
        depth = 0
        start = None
        n = len(ns)
        while i < n:
            c = ns[i]
            if c in '(<[':
                depth += 1
            elif c in ')>]':
                depth = max(0, depth - 1)
            elif c == '{' and depth == 0:
                start = i
                break
            elif c == ';' and depth == 0:
                break
            elif c == '\n' and depth == 0 and sf.kotlin:
                rest = ns[i + 1:i + 200].lstrip()
                prev = ns[m.end():i].rstrip()
                if not (rest[:1] in ('{', ':', ',', ')') or rest.startswith('where') or prev.endswith((',', ':', '('))):
                    break
            i += 1
        if start is None:
            continue
        # matching brace
        depth = 0
        j = start
        while j < n:
            c = ns[j]
            if c == '{':
                depth += 1
            elif c == '}':
                depth -= 1
                if depth == 0:
                    break
            j += 1
        b = Block(sf, m.group(1), m.start(), start, j)
        header = ns[m.end():start]
        h = re.sub(r'<[^<>]*>', '', re.sub(r'<[^<>]*>', '', header))
        mm = re.search(r'\bextends\s+([\w.]+)', h)
        if mm:
            b.superclass = mm.group(1)
        elif sf.kotlin:
            # drop balanced parens
            prev = None
            while prev != h:
                prev = h
                h = re.sub(r'\([^()]*\)', '', h)
            mm = re.search(r':\s*([\w.]+)', h)
            if mm:
                b.superclass = mm.group(1)
        blocks.append(b)
    blocks.sort(key=lambda b: b.start)
    for b in blocks:
        best = None
        for o in blocks:
            if o is not b and o.start < b.start and o.end >= b.end:
                if best is None or o.start > best.start:
                    best = o
        b.parent = best
        if best:
            best.children.append(b)
    sf.blocks = blocks


def block_at(sf, pos):
    best = None
    for b in sf.blocks:
        if b.hstart <= pos <= b.end:
            if best is None or b.hstart > best.hstart:
                best = b
    return best


def match_back(s, i, open_c, close_c):
    """s[i] == close_c; return index of matching open_c or -1."""
    depth = 0
    while i >= 0:
        c = s[i]
        if c == close_c:
            depth += 1
        elif c == open_c:
            depth -= 1
            if depth == 0:
                return i
        i -= 1
    return -1


def match_fwd(s, i, open_c, close_c):
    depth = 0
    n = len(s)
    while i < n:
        c = s[i]
        if c == open_c:
            depth += 1
        elif c == close_c:
            depth -= 1
            if depth == 0:
                return i
        i += 1
    return -1


class Call:
    pass


def enclosing_call(ns, pos):
    """The innermost call whose argument list contains pos."""
    depth = 0
    i = pos - 1
    while i >= 0:
        c = ns[i]
        if c in ')]':
            depth += 1
        elif c in '([':
            if depth == 0:
                if c == '[':
                    return None
                break
            depth -= 1
        elif c in ';}' and depth == 0:
            return None
        elif c == '{' and depth == 0:
            k = i - 1
            while k >= 0 and ns[k] in ' \t\n':
                k -= 1
            if k >= 0 and ns[k] in '(,=':
                i -= 1
                continue
            return None
        i -= 1
    if i < 0:
        return None
    call = Call()
    call.open = i
    # args
    close = match_fwd(ns, i, '(', ')')
    call.close = close if close >= 0 else len(ns) - 1
    args = []
    depth = 0
    cur = i + 1
    for k in range(i + 1, call.close):
        c = ns[k]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            depth -= 1
        elif c == ',' and depth == 0:
            args.append((cur, k))
            cur = k + 1
    args.append((cur, call.close))
    call.args = [ns[a:b].strip() for a, b in args]
    call.argindex = 0
    for idx, (a, b) in enumerate(args):
        if a <= pos <= b:
            call.argindex = idx
    # name
    k = i - 1
    while k >= 0 and ns[k] in ' \t\n':
        k -= 1
    call.generic = None
    if k >= 0 and ns[k] == '>':
        o = match_back(ns, k, '<', '>')
        if o > 0:
            call.generic = ns[o + 1:k].strip()
            k = o - 1
            while k >= 0 and ns[k] in ' \t':
                k -= 1
    e = k + 1
    while k >= 0 and (ns[k].isalnum() or ns[k] in '_$'):
        k -= 1
    call.name = ns[k + 1:e]
    call.name_start = k + 1
    # java generic method: .<T>name(
    j = k
    while j >= 0 and ns[j] in ' \t':
        j -= 1
    if j >= 0 and ns[j] == '>':
        o = match_back(ns, j, '<', '>')
        if o > 0 and ns[o - 1] == '.':
            call.generic = ns[o + 1:j].strip()
            j = o - 1
    # receiver
    call.receiver = None
    call.is_new = False
    if j >= 0 and ns[j] == '.':
        r = j - 1
        while r >= 0:
            c = ns[r]
            if c.isalnum() or c in '_$.':
                r -= 1
            elif c == ')':
                o = match_back(ns, r, '(', ')')
                if o < 0:
                    break
                r = o - 1
            elif c == ']':
                o = match_back(ns, r, '[', ']')
                if o < 0:
                    break
                r = o - 1
            elif c in ' \t\n' and r > 0 and ns[r - 1] in '.':
                r -= 1
            elif c in '?!' and ns[r + 1] == '.':
                r -= 1
            else:
                break
        call.receiver = ns[r + 1:j].strip()
        call.expr_start = r + 1
    else:
        call.expr_start = call.name_start
        pre = ns[max(0, call.name_start - 30):call.name_start]
        mm = re.search(r'\bnew\s+$', pre)
        if mm:
            call.is_new = True
            call.expr_start = call.name_start - (len(pre) - mm.start())
        else:
            # new a.b.C(
            mm = re.search(r'\bnew\s+([\w.]+\.)$', ns[max(0, call.name_start - 100):call.name_start])
            if mm:
                call.is_new = True
    return call


def enclosing_calls(ns, pos, limit=6):
    out = []
    p = pos
    for _ in range(limit):
        c = enclosing_call(ns, p)
        if c is None:
            break
        out.append(c)
        p = c.open
    return out


KW = {'return', 'new', 'else', 'case', 'throw', 'final', 'public', 'private', 'protected', 'static', 'val', 'var',
      'this', 'super', 'if', 'in', 'is', 'as'}


def expr_type(sf, ns, call):
    """Type that the call expression's value is cast / assigned / declared as."""
    # kotlin: ) as Type
    if call.close < len(ns):
        m = re.match(r'\s*(?:\?\.|!!)?\s*as\??\s+([A-Za-z_][\w.]*)', ns[call.close + 1:call.close + 120])
        if m:
            return m.group(1)
    k = call.expr_start - 1
    while k >= 0 and ns[k] in ' \t\n':
        k -= 1
    if k < 0:
        return None
    if ns[k] == ')':
        o = match_back(ns, k, '(', ')')
        if o >= 0:
            inner = ns[o + 1:k].strip()
            m = re.match(r'^([A-Z][\w.]*)(?:<.*>)?$', inner)
            if m:
                return m.group(1)
        return None
    if ns[k] == '=' and k > 0 and ns[k - 1] not in '=!<>':
        before = ns[max(0, k - 200):k]
        m = re.search(r'(?:val|var)\s+(\w+)\s*:\s*([A-Za-z_][\w.]*)\??\s*$', before)
        if m:
            return m.group(2)
        m = re.search(r'(?<![\w.])([A-Z][\w.]*)(?:<[^=;()]*>)?\s+(\w+)\s*$', before)
        if m and m.group(1) not in KW:
            return m.group(1)
        m = re.search(r'(?:\bthis\.|[\w]+\.)?(\w+)\s*$', before)
        if m:
            return field_type(sf, m.group(1))
    return None


def field_type(sf, name):
    cache = sf.__dict__.setdefault('_ft', {})
    if name in cache:
        return cache[name]
    t = None
    m = re.search(r'(?:val|var)\s+' + re.escape(name) + r'\s*:\s*([A-Za-z_][\w.]*)', sf.ns)
    if m:
        t = m.group(1)
    else:
        for m in re.finditer(r'(?<![\w.])([A-Z][\w.]*)(?:<[^=;()]*?>)?\s+' + re.escape(name) + r'\s*[;=,)]', sf.ns):
            if m.group(1) not in KW:
                t = m.group(1)
                break
    cache[name] = t
    return t


# ---------------------------------------------------------------- view types

FRAMEWORK = {
    'android.view': ['View', 'ViewGroup', 'SurfaceView', 'TextureView', 'ViewStub'],
    'android.webkit': ['WebView'],
    'android.widget': ['TextView', 'Button', 'ImageView', 'ImageButton', 'EditText', 'CheckBox', 'RadioButton',
                       'RadioGroup', 'LinearLayout', 'RelativeLayout', 'FrameLayout', 'ScrollView',
                       'HorizontalScrollView', 'ListView', 'GridView', 'ExpandableListView', 'ProgressBar',
                       'SeekBar', 'RatingBar', 'Switch', 'ToggleButton', 'Spinner', 'TableLayout', 'TableRow',
                       'CheckedTextView', 'AutoCompleteTextView', 'MultiAutoCompleteTextView', 'Chronometer',
                       'VideoView', 'ViewFlipper', 'ViewSwitcher', 'ImageSwitcher', 'TextSwitcher', 'CompoundButton',
                       'AbsListView', 'AdapterView', 'AbsSeekBar', 'ViewAnimator', 'GridLayout', 'Toolbar',
                       'DatePicker', 'TimePicker', 'NumberPicker', 'CalendarView', 'TabHost', 'TabWidget',
                       'Space', 'TextClock', 'QuickContactBadge', 'SearchView', 'AbsoluteLayout', 'Gallery',
                       'ZoomButton', 'StackView', 'AdapterViewFlipper'],
}
FW_FQN = {}
for _p, _ns in FRAMEWORK.items():
    for _n in _ns:
        FW_FQN[_n] = _p + '.' + _n
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar', 'ViewAnimator': 'ViewFlipper'}
SUPER = {
    'Button': 'TextView', 'EditText': 'TextView', 'CheckedTextView': 'TextView', 'Chronometer': 'TextView',
    'TextClock': 'TextView', 'AutoCompleteTextView': 'EditText', 'MultiAutoCompleteTextView': 'AutoCompleteTextView',
    'CompoundButton': 'Button', 'CheckBox': 'CompoundButton', 'RadioButton': 'CompoundButton',
    'Switch': 'CompoundButton', 'ToggleButton': 'CompoundButton', 'ImageButton': 'ImageView',
    'TextView': 'View', 'ImageView': 'View', 'ProgressBar': 'View', 'AbsSeekBar': 'ProgressBar',
    'SeekBar': 'AbsSeekBar', 'RatingBar': 'AbsSeekBar', 'ViewGroup': 'View', 'LinearLayout': 'ViewGroup',
    'RelativeLayout': 'ViewGroup', 'FrameLayout': 'ViewGroup', 'RadioGroup': 'LinearLayout',
    'TableLayout': 'LinearLayout', 'TableRow': 'LinearLayout', 'ScrollView': 'FrameLayout',
    'HorizontalScrollView': 'FrameLayout', 'AdapterView': 'ViewGroup', 'AbsListView': 'AdapterView',
    'ListView': 'AbsListView', 'GridView': 'AbsListView', 'ExpandableListView': 'ListView', 'Spinner': 'AdapterView',
    'SurfaceView': 'View', 'TextureView': 'View', 'WebView': 'FrameLayout', 'VideoView': 'SurfaceView',
    'ViewAnimator': 'FrameLayout', 'ViewFlipper': 'ViewAnimator', 'GridLayout': 'ViewGroup', 'Toolbar': 'ViewGroup',
    'SearchView': 'LinearLayout', 'ViewStub': 'View', 'Space': 'View',
    'RecyclerView': 'ViewGroup', 'ViewPager': 'ViewGroup', 'ViewPager2': 'ViewGroup', 'NestedScrollView': 'FrameLayout',
    'ConstraintLayout': 'ViewGroup', 'CoordinatorLayout': 'ViewGroup', 'AppBarLayout': 'LinearLayout',
    'CollapsingToolbarLayout': 'FrameLayout', 'TabLayout': 'HorizontalScrollView', 'CardView': 'FrameLayout',
    'CircleImageView': 'ImageView', 'AppCompatTextView': 'TextView', 'AppCompatImageView': 'ImageView',
    'AppCompatEditText': 'EditText', 'AppCompatCheckBox': 'CheckBox', 'AppCompatButton': 'Button',
    'AppCompatRadioButton': 'RadioButton', 'SwipeRefreshLayout': 'ViewGroup', 'DrawerLayout': 'ViewGroup',
    'FloatingActionButton': 'ImageButton', 'SwitchCompat': 'CompoundButton', 'SmartRefreshLayout': 'ViewGroup',
}
LIB_VIEWS = {
    'RecyclerView': 'androidx.recyclerview.widget.RecyclerView', 'ViewPager': 'androidx.viewpager.widget.ViewPager',
    'ViewPager2': 'androidx.viewpager2.widget.ViewPager2', 'NestedScrollView': 'androidx.core.widget.NestedScrollView',
    'ConstraintLayout': 'androidx.constraintlayout.widget.ConstraintLayout',
    'CardView': 'androidx.cardview.widget.CardView', 'CircleImageView': 'de.hdodenhof.circleimageview.CircleImageView',
    'TabLayout': 'com.google.android.material.tabs.TabLayout',
}
NONVIEW = {'String', 'Integer', 'Long', 'Object', 'Boolean', 'Int', 'Any', 'Float', 'Double', 'List', 'Map',
           'CharSequence', 'Context', 'Intent', 'Bundle', 'Fragment', 'Dialog', 'Activity', 'Unit'}
TEXT_METHODS = {'setText', 'setTextColor', 'setTextColorRes', 'setTextSize', 'setHint', 'getTextView', 'setTypeface',
                'setTextStyle', 'setTextColorId', 'setTextRes', 'setHtml'}
IMAGE_METHODS = {'setImageResource', 'setImageBitmap', 'setImageDrawable', 'getImageView', 'setImageUrl',
                 'setImage', 'setImageRes'}
CHECK_METHODS = {'setChecked', 'isChecked', 'toggle'}
TAG_METHODS = {'setTag', 'getTag'}
LIB_TYPE_PREFIXES = ('androidx.', 'android.', 'com.google.android.material.', 'java.', 'kotlin.', 'de.hdodenhof.')


class Repo:
    def __init__(self, root):
        self.root = root
        self.src = os.path.join(root, 'src', 'main', 'java')
        self.files = []
        for dp, dn, fn in os.walk(self.src):
            dn.sort()
            for f in sorted(fn):
                if f.endswith('.java') or f.endswith('.kt'):
                    p = os.path.join(dp, f)
                    with open(p, encoding='utf-8', errors='replace') as fh:
                        self.files.append(SourceFile(p, os.path.relpath(p, self.src), fh.read()))
        self.files.sort(key=lambda s: s.rel)
        self.by_simple = defaultdict(list)   # simple name -> blocks
        self.by_fqn = {}
        for sf in self.files:
            find_blocks(sf)
            for b in sf.blocks:
                self.by_simple[b.name].append(b)
                self.by_fqn[b.qual.replace('$', '.')] = b
        self.obf = {}
        p = '/work/shared/analysis/obf-map.tsv'
        if os.path.exists(p):
            for line in open(p, encoding='utf-8'):
                cols = line.rstrip('\n').split('\t')
                if len(cols) > 1 and re.match(r'^[\w.]+$', cols[1].split(' ')[0]):
                    self.obf[cols[0]] = cols[1].split(' ')[0]

    def resolve(self, sf, name):
        """FQN (nested with $) of a type name as written in sf, or None."""
        if not name:
            return None
        name = name.strip().rstrip('?')
        name = re.sub(r'<.*', '', name)
        parts = name.split('.')
        if parts[0][:1].islower() and len(parts) > 1:
            # qualified: find first capital
            idx = next((i for i, p in enumerate(parts) if p[:1].isupper()), len(parts) - 1)
            fq = '.'.join(parts[:idx + 1]) + ''.join('$' + p for p in parts[idx + 1:])
            return self.obf.get(fq, fq)
        head = parts[0]
        rest = ''.join('$' + p for p in parts[1:])
        fq = None
        if head in sf.imports:
            fq = sf.imports[head]
        else:
            # nested class of this file
            for b in sf.blocks:
                if b.name == head:
                    fq = b.qual
                    break
            if fq is None and (sf.pkg + '.' + head) in self.by_fqn:
                fq = sf.pkg + '.' + head
            if fq is None:
                for w in sf.wild:
                    if w + '.' + head in self.by_fqn or (w.startswith('android.') and FW_FQN.get(head, '').startswith(w + '.')):
                        fq = w + '.' + head
                        break
            if fq is None and head in FW_FQN:
                fq = FW_FQN[head]
            if fq is None and head in LIB_VIEWS:
                fq = LIB_VIEWS[head]
            if fq is None:
                cands = self.by_simple.get(head, [])
                if len(cands) == 1:
                    fq = cands[0].qual
        if fq is None:
            return None
        fq = self.obf.get(fq, fq)
        return fq + rest

    def simple(self, fq):
        return re.split(r'[.$]', fq)[-1]

    def ancestors(self, fq):
        out = []
        seen = set()
        cur = fq
        while cur and cur not in seen:
            seen.add(cur)
            s = self.simple(cur)
            b = self.by_fqn.get(cur.replace('$', '.'))
            if b is not None and b.superclass:
                nxt = self.resolve(b.sf, b.superclass)
                if nxt is None:
                    nxt = b.superclass
            elif s in SUPER:
                sup = SUPER[s]
                nxt = FW_FQN.get(sup) or LIB_VIEWS.get(sup) or sup
            else:
                nxt = None
            if nxt:
                out.append(nxt)
            cur = nxt
        return out

    def is_view(self, fq):
        s = self.simple(fq)
        if s in NONVIEW or fq.startswith(('java.', 'kotlin.')):
            return False
        if s in FW_FQN or s in SUPER or s in LIB_VIEWS:
            return True
        anc = [self.simple(a) for a in self.ancestors(fq)]
        if any(a in FW_FQN or a in SUPER for a in anc):
            return True
        if fq.replace('$', '.') in self.by_fqn:
            return False if anc else bool(re.search(r'(View|Layout|Bar|Button|Text|Group|Pager|Box)$', s))
        return bool(re.search(r'(View|Layout|Bar|Button|Text|Group|Pager|Box|Picker|Switch|Spinner|Image|Edit)\w*$', s))

    def is_container(self, fq):
        s = self.simple(fq)
        chain = [s] + [self.simple(a) for a in self.ancestors(fq)]
        if 'ViewGroup' in chain:
            return True
        if any(c in ('TextView', 'ImageView', 'ProgressBar', 'SurfaceView', 'TextureView') for c in chain):
            return False
        return bool(re.search(r'(Layout|Group|ScrollView|Pager|Container)$', s))


def element_name(fq):
    s = fq.rsplit('.', 1)[-1]
    if fq in FW_FQN.values() and '$' not in fq:
        return ABSTRACT.get(s, s)
    return fq


# ---------------------------------------------------------------- analysis

class Analysis:
    def __init__(self, repo):
        self.repo = repo
        self.refs = defaultdict(OrderedDict)    # type -> name -> True
        self.r_packages = set()
        self.layout_views = defaultdict(OrderedDict)  # layout -> id -> list of (fq, weight)
        self.layout_root = {}
        self.string_args = defaultdict(int)
        self.styleable_attr_fmt = defaultdict(set)
        self.style_use = defaultdict(set)
        self.raw_use = defaultdict(set)
        self.unplaced_ids = OrderedDict()
        self.tag_ids = set()
        self.styleable_sites = []
        self.layout_children = {}   # layout -> {index: class} for views reached by getChildAt(i)
        self.stub_roots = {}        # ViewStub id -> root class of the layout it inflates
        self.styleable_index = {}   # styleable -> {index: (attr name, set(getters))}

    def run(self):
        repo = self.repo
        for sf in repo.files:
            # refs from the raw text (commented-out refs too, so nothing the R class is expected to carry is missed)
            for m in REF_RE.finditer(sf.text):
                qual = m.group(1)
                if qual and qual.rstrip('.') == 'android':
                    continue
                if qual and qual.rstrip('.').split('.')[-1][:1].isupper():
                    continue
                self.refs[m.group(3)][m.group(4)] = True
                if qual:
                    self.r_packages.add(qual.rstrip('.'))
            for m in re.finditer(r'^\s*import\s+([\w.]+)\.R2?\s*;?\s*$', sf.code, re.M):
                if m.group(1) != 'android':
                    self.r_packages.add(m.group(1))
            self.scan_file(sf)
        self.link_bindings()
        self.assign_layouts()
        self.styleable_indices()

    # -- styleables read by numeric index (R8 inlined the index constants)
    def typed_array_reads(self, sf, var):
        out = {}
        for m in re.finditer(r'(?<![\w.])' + re.escape(var) + r'\s*[?!]*\.\s*(get\w+|hasValue|peekValue)\s*\(\s*(\d+)\s*[,)]', sf.ns):
            idx = int(m.group(2))
            st = self.stmt_prefix(sf.ns, m.start())
            pre = sf.ns[st:m.start()]
            vm = re.search(r'(?:this\.)?(\w+)\s*(?::\s*[\w.?<>]+\s*)?=(?!=)\s*[^=]*$', pre)
            attr = vm.group(1) if vm and vm.group(1) not in KW else None
            cur = out.setdefault(idx, [None, set()])
            if attr and not cur[0]:
                cur[0] = attr
            cur[1].add(m.group(1))
        return out

    def styleable_indices(self):
        arrays = [n for n in self.refs.get('styleable', {})
                  if not any(o.startswith(n + '_') for o in self.refs['styleable'])]
        for sf, pos, name in self.styleable_sites:
            if name not in arrays:
                continue
            ns = sf.ns
            reads = {}
            # the TypedArray variable: assigned from the obtainStyledAttributes call, or the parameter it is passed to
            vars_ = set()
            st = self.stmt_prefix(ns, pos)
            vm = re.search(r'(\w+)\s*(?::\s*[\w.?]+\s*)?=(?!=)', ns[st:pos])
            if vm:
                vars_.add(vm.group(1))
            outer = enclosing_calls(ns, pos)
            for c in outer[1:]:
                if c.name and not c.receiver:
                    for pm in re.finditer(r'\b' + re.escape(c.name) + r'\s*\(([^(){};]*)\)\s*(?::\s*\w+\s*)?\{', ns):
                        for p in pm.group(1).split(','):
                            tm = re.search(r'TypedArray\s+(\w+)|(\w+)\s*:\s*TypedArray', p)
                            if tm:
                                vars_.add(tm.group(1) or tm.group(2))
            for v in sorted(vars_):
                for idx, val in self.typed_array_reads(sf, v).items():
                    reads.setdefault(idx, val)
                # passed on to a method elsewhere, e.g. Config.fromAttributes(typedArray)
                for cm in re.finditer(r'(\w+)\s*\(\s*' + re.escape(v) + r'\s*\)', ns):
                    meth = cm.group(1)
                    if meth in ('obtainStyledAttributes', 'recycle'):
                        continue
                    for of in self.repo.files:
                        for dm in re.finditer(r'\b' + re.escape(meth) + r'\s*\(\s*(?:final\s+)?(?:TypedArray\s+(\w+)|(\w+)\s*:\s*TypedArray)', of.ns):
                            for idx, val in self.typed_array_reads(of, dm.group(1) or dm.group(2)).items():
                                reads.setdefault(idx, val)
            if reads:
                self.styleable_index.setdefault(name, {})
                for idx, val in reads.items():
                    self.styleable_index[name].setdefault(idx, val)

    # -- per file
    def scan_file(self, sf):
        ns = sf.ns
        repo = self.repo
        for m in REF_RE.finditer(ns):
            qual = m.group(1)
            if qual and (qual.rstrip('.') == 'android' or qual.rstrip('.').split('.')[-1][:1].isupper()):
                continue
            rtype, name, pos = m.group(3), m.group(4), m.start()
            blk = block_at(sf, pos)
            call = enclosing_call(ns, pos)
            if rtype == 'layout':
                self.scan_layout_ref(sf, blk, name, pos, call)
            elif rtype == 'id':
                self.scan_id_ref(sf, blk, name, pos, call)
            elif rtype == 'string':
                self.scan_string_ref(sf, name, pos, call)
            elif rtype == 'styleable':
                self.styleable_sites.append((sf, pos, name))
                if call and call.argindex == 0 and call.name:
                    self.styleable_attr_fmt[name].add(call.name)
                else:
                    self.styleable_attr_fmt[name]
            elif rtype == 'style':
                if call:
                    self.style_use[name].add(call.name if call.name not in ('super', 'this') else 'super')
            elif rtype == 'raw':
                ctx = ns[max(0, pos - 300):pos + 100]
                self.raw_use[name].add(ctx)

    def stmt_prefix(self, ns, pos):
        i = pos - 1
        depth = 0
        while i >= 0:
            c = ns[i]
            if c in ')]':
                depth += 1
            elif c in '([':
                depth -= 1
            elif c in ';{}' and depth <= 0:
                break
            i -= 1
        return i + 1

    def scan_layout_ref(self, sf, blk, name, pos, call):
        ns = sf.ns
        if blk is None:
            return
        blk.own_layouts.append(name)
        calls = enclosing_calls(ns, pos)
        # constructor call receiving the layout (new X(..R.layout..) / Kotlin X(..))
        for c in calls:
            if c.name in ('ArrayAdapter',) or (c.name == 'super' and blk.superclass and 'ArrayAdapter' in blk.superclass):
                blk.given_layouts.add(name)
                if not any(re.match(r'^(?:[\w.]*\.)?R2?\.id\.', a) for a in c.args):
                    self.layout_root.setdefault(name, ('android.widget.TextView', 9))
                break
            if c.name in ('super', 'this'):
                break
            if c.is_new or (sf.kotlin and c.name[:1].isupper() and not c.receiver):
                if c.name in FW_FQN or c.name in ('Intent', 'Bundle'):
                    break
                tgt = self.find_class(sf, c.name)
                if tgt is not None and tgt is not blk:
                    tgt.created_with.append(name)
                    blk.given_layouts.add(name)
                break
        # root cast
        if call and call.name == 'inflate':
            t = expr_type(sf, ns, call)
            if t and t not in ('View',):
                fq = self.repo.resolve(sf, t)
                if fq and self.repo.is_view(fq) and self.repo.simple(fq) != 'View':
                    self.layout_root.setdefault(name, (fq, 5))
        # variable holding the inflated view
        st = self.stmt_prefix(ns, pos)
        pre = ns[st:pos]
        holders = []
        mret = re.match(r'\s*return\b', pre)
        if mret:
            # returned by a method: `(T) method()` casts give the root, `(T) var.getChildAt(i)` its children
            mm = None
            for mm in re.finditer(r'(\w+)\s*\([^()]*\)\s*(?::\s*[\w.?]+\s*)?\{', ns[:st]):
                pass
            if mm:
                meth = re.escape(mm.group(1))
                for cm in re.finditer(r'(?:(\w+)\s*=\s*)?\(\s*([A-Z][\w.]*)\s*\)\s*(?:this\.)?' + meth + r'\s*\(\s*\)', ns):
                    fq = self.repo.resolve(sf, cm.group(2))
                    if fq and self.repo.is_view(fq):
                        self.layout_root.setdefault(name, (fq, 5))
                    if cm.group(1):
                        holders.append(cm.group(1))
        else:
            vm = re.search(r'(\w+)\s*(?::\s*[\w.?]+\s*)?=(?!=)', pre)
            if vm:
                holders.append(vm.group(1))
                v = re.escape(vm.group(1))
                im = re.search(r'(?<![\w.])' + v + r'\s+(?:is|instanceof)\s+([A-Z][\w.]*)', ns[blk.start:blk.end])
                if im:
                    fq = self.repo.resolve(sf, im.group(1))
                    if fq and self.repo.is_view(fq):
                        self.layout_root.setdefault(name, (fq, 4))
        for v in holders:
            for cm in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*' + re.escape(v) + r'\s*\.getChildAt\(\s*(\d+)\s*\)', ns):
                fq = self.repo.resolve(sf, cm.group(1))
                if fq and self.repo.is_view(fq):
                    self.layout_children.setdefault(name, {}).setdefault(int(cm.group(2)), fq)
        m = re.match(r'\s*(?:(?:final|val|var|private|public|protected|lateinit)\s+)*(?:[A-Z][\w.]*(?:<[^=]*?>)?\s+)?(?:this\.)?(\w+)\s*(?::\s*[\w.?]+\s*)?=(?!=)', pre)
        if m:
            var = m.group(1)
            blk.var_layouts[var].append(name)
            # new X(var) later in the same block
            for mm in re.finditer(r'(?:\bnew\s+|(?<![\w.]))([A-Z][\w.]*)\s*(?:<[^()]*>)?\s*\(\s*' + re.escape(var) + r'\s*[,)]', ns[blk.start:blk.end]):
                tgt = self.find_class(sf, mm.group(1).split('.')[-1])
                if tgt is not None and tgt is not blk:
                    tgt.created_with.append(name)
                    blk.given_layouts.add(name)

    def find_class(self, sf, simple):
        simple = simple.split('.')[-1]
        for b in sf.blocks:
            if b.name == simple:
                return b
        fq = self.repo.resolve(sf, simple)
        if fq:
            b = self.repo.by_fqn.get(fq.replace('$', '.'))
            if b is not None:
                return b
        return None

    def scan_id_ref(self, sf, blk, name, pos, call):
        ns = sf.ns
        repo = self.repo
        t, w, forced = None, 0, None
        if call is None:
            if blk is not None:
                blk.ids.append((name, None, 0, None))
            else:
                self.unplaced_ids[name] = True
            return
        cn = call.name
        if cn in TAG_METHODS and call.argindex == 0:
            self.tag_ids.add(name)
            return
        if cn in ('BindView', 'BindViews'):
            after = ns[call.close + 1:call.close + 400]
            m = re.match(r'\s*(?:@[\w.]+(?:\([^)]*\))?\s*)*(?:(?:public|protected|private|static|final|transient|volatile|internal|lateinit|open|override|@JvmField)\s+)*'
                         r'(?:(?:var|val)\s+\w+\s*:\s*([\w.]+)(?:<([\w.]+)>)?|([A-Z][\w.]*)(?:<\s*([\w.]+)\s*>)?(?:\[\])?\s+\w+)', after)
            if m:
                if m.group(1):
                    t = m.group(2) if m.group(1).split('.')[-1] in ('List', 'MutableList', 'Array') else m.group(1)
                else:
                    t = m.group(4) if m.group(3) in ('List', 'ArrayList') else m.group(3)
                w = 10
        elif call.argindex == 1 and len(call.args) in (3, 4) and call.args[2].startswith('"'):
            # butterknife Utils.*(source, R.id.x, "desc"[, X.class])
            if len(call.args) == 4 and call.args[3].endswith('.class'):
                t = call.args[3][:-6].strip()
                w = 10
        elif call.argindex == 0 and cn not in ('OnClick', 'OnLongClick', 'OnCheckedChanged', 'OnTextChanged',
                                               'OnFocusChange', 'OnItemClick', 'OnPageChange', 'OnTouch'):
            if len(call.args) >= 2 and (cn in ('add', 'replace') or (call.receiver and re.search(r'(?i)transaction', call.receiver))):
                t, w = 'FrameLayout', 6
            elif call.generic:
                t, w = call.generic, 8
            else:
                t = expr_type(sf, ns, call)
                w = 8 if t else 0
                if not t:
                    if cn in TEXT_METHODS:
                        t, w = 'TextView', 2
                    elif cn in IMAGE_METHODS:
                        t, w = 'ImageView', 2
                    elif cn in CHECK_METHODS:
                        t, w = 'CheckBox', 2
            if call.receiver and re.match(r'^\w+$', call.receiver) and blk is not None:
                b = blk
                while b is not None:
                    if call.receiver in b.var_layouts:
                        forced = b.var_layouts[call.receiver]
                        b.receivers.add(call.receiver)
                        break
                    b = b.parent
                if forced is None:
                    # receiver assigned later than use? look ahead in block
                    pass
        fq = None
        if t:
            fq = repo.resolve(sf, t)
            if fq and not repo.is_view(fq):
                fq, w = None, 0
        if fq == 'android.view.ViewStub':
            # the stub's inflated layout: root type from `(T) stub.inflate()` / `stub.inflate() as T`
            st = self.stmt_prefix(ns, pos)
            vm = re.search(r'(\w+)\s*(?::\s*[\w.?]+\s*)?=(?!=)', ns[st:pos])
            root = None
            if vm:
                v = re.escape(vm.group(1))
                im = (re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*' + v + r'\s*[?!]*\.inflate\(\s*\)', ns) or
                      re.search(r'(?<![\w.])' + v + r'\s*[?!]*\.inflate\(\s*\)\s*as\??\s+([A-Z][\w.]*)', ns))
                if im:
                    root = repo.resolve(sf, im.group(1))
            self.stub_roots[name] = root or self.stub_roots.get(name)
        if blk is None:
            self.unplaced_ids[name] = True
            return
        blk.ids.append((name, fq, w, forced))

    def scan_string_ref(self, sf, name, pos, call):
        ns = sf.ns
        if call is None:
            return
        n = 0
        if call.name in ('getString', 'getText', 'string') and call.argindex == 0:
            n = len(call.args) - 1
            if n == 0:
                # Kotlin getString(..).format(a, b) / String.format(getString(..), a, b)
                m = re.match(r'\s*\.format\s*\(', ns[call.close + 1:call.close + 40])
                if m:
                    fc = enclosing_call(ns, call.close + 1 + m.end())
                    if fc is not None:
                        n = len([a for a in fc.args if a])
                else:
                    outer = enclosing_call(ns, call.open)
                    if outer is not None and outer.name == 'format':
                        n = len(outer.args) - 1 - outer.argindex
        elif call.name == 'format' and call.argindex <= 1:
            n = len(call.args) - 1 - call.argindex
        if n > self.string_args[name]:
            self.string_args[name] = n
        else:
            self.string_args[name] = self.string_args[name]

    # -- bindings: Foo_ViewBinding / Outer$Inner_ViewBinding contribute to their target class
    def link_bindings(self):
        for sf in self.repo.files:
            for b in sf.blocks:
                if b.name.endswith('_ViewBinding') and b.ids:
                    path = b.name[:-len('_ViewBinding')].split('$')
                    tgt = None
                    cands = [x for x in self.repo.by_simple.get(path[0], []) if x.parent is None]
                    same = [x for x in cands if x.sf.pkg == sf.pkg]
                    cands = same or cands
                    if cands:
                        tgt = cands[0]
                        for p in path[1:]:
                            nxt = [c for c in tgt.children if c.name == p]
                            if not nxt:
                                tgt = None
                                break
                            tgt = nxt[0]
                    if tgt is not None:
                        tgt.ids.extend(b.ids)
                        b.ids = []
                        b.binding_target = tgt

    def default_layouts(self, blk, seen=None):
        if seen is None:
            seen = set()
        if id(blk) in seen:
            return []
        seen.add(id(blk))
        own = []
        for l in blk.own_layouts:
            if l in blk.given_layouts:
                continue
            if any(l in ls and v in blk.receivers for v, ls in blk.var_layouts.items()):
                continue
            if l not in own:
                own.append(l)
        if own:
            return own
        if blk.created_with:
            return list(OrderedDict.fromkeys(blk.created_with))
        if blk.binding_target is not None:
            return self.default_layouts(blk.binding_target, seen)
        # ancestors (base class that sets the content view)
        b = blk
        hops = 0
        while b is not None and b.superclass and hops < 8:
            hops += 1
            sup = self.find_class(b.sf, b.superclass)
            if sup is None:
                break
            r = [l for l in sup.own_layouts if l not in sup.given_layouts]
            if r:
                return list(OrderedDict.fromkeys(r))
            b = sup
        # descendants
        out = []
        for sub in self.subclasses(blk):
            for l in self.default_layouts(sub, seen):
                if l not in out:
                    out.append(l)
        if out:
            return out
        if blk.parent is not None:
            return self.default_layouts(blk.parent, seen)
        return []

    def subclasses(self, blk):
        if not hasattr(self, '_subs'):
            self._subs = defaultdict(list)
            for sf in self.repo.files:
                for b in sf.blocks:
                    if b.superclass:
                        sup = self.find_class(sf, b.superclass)
                        if sup is not None and sup is not b:
                            self._subs[id(sup)].append(b)
        return self._subs.get(id(blk), [])

    def assign_layouts(self):
        for sf in self.repo.files:
            for b in sf.blocks:
                if not b.ids:
                    continue
                dl = None
                for (name, fq, w, forced) in b.ids:
                    targets = forced
                    if not targets:
                        if dl is None:
                            dl = self.default_layouts(b)
                        targets = dl
                    if not targets:
                        self.unplaced_ids[name] = True
                        continue
                    for l in targets:
                        self.layout_views[l].setdefault(name, []).append((fq, w))
        # external lists from other helpers
        p = os.path.join(NOTES, 'synthetic-views.tsv')
        for cols in read_tsv(p, 3):
            layout, vid, cls = cols[0], cols[1], cols[2]
            if (layout, vid) == ('layout', 'id'):
                continue
            if re.match(r'^\w+$', layout) and re.match(r'^\w+$', vid):
                self.refs['layout'].setdefault(layout, True)
                self.refs['id'].setdefault(vid, True)
                self.layout_views[layout].setdefault(vid, []).append((cls or None, 9))
        self.pins = []
        p = os.path.join(NOTES, 'numeric-ids.tsv')
        for cols in read_tsv(p, 3):
            value, hx, name = cols[0], cols[1], cols[2]
            cls = cols[3] if len(cols) > 3 else ''
            layout = cols[4] if len(cols) > 4 else ''
            if not re.match(r'^\w+$', name) or not re.match(r'^(0x)?[0-9a-fA-F]+$', hx):
                continue
            if not hx.startswith('0x'):
                hx = '0x' + hx
            self.pins.append((name, hx.lower()))
            self.refs['id'].setdefault(name, True)
            # layout may list several "a; b", view class "X (a); Y (b)" or one class for all
            classes = {}
            plain = None
            for item in cls.split(';'):
                cm = re.match(r'\s*([\w.$]+)\s*(?:\(([^)]*)\))?', item)
                if cm:
                    if cm.group(2):
                        for l in re.split(r'[,\s]+', cm.group(2)):
                            classes[l] = cm.group(1)
                    elif plain is None:
                        plain = cm.group(1)
            for l in (x.strip() for x in layout.split(';')):
                if re.match(r'^\w+$', l):
                    c = classes.get(l, plain)
                    self.refs['layout'].setdefault(l, True)
                    self.layout_views[l].setdefault(name, []).append((c, 9))

    def pick_type(self, cands):
        repo = self.repo
        typed = [(fq, w) for fq, w in cands if fq]
        if not typed:
            return 'android.view.View'
        score = defaultdict(int)
        for fq, w in typed:
            score[fq] += w
        types = sorted(score, key=lambda f: (-score[f], f))
        # a type whose ancestry holds every other candidate satisfies all casts
        for t in types:
            anc = set(repo.ancestors(t)) | {t}
            ancs = {repo.simple(a) for a in anc}
            if all(o in anc or repo.simple(o) in ancs for o in types):
                return t
        return types[0]


def read_tsv(path, mincols):
    out = []
    if not os.path.exists(path):
        return out
    for line in open(path, encoding='utf-8'):
        line = line.rstrip('\n')
        if not line.strip() or line.startswith('#'):
            continue
        cols = [c.strip() for c in line.split('\t')]
        if len(cols) < mincols:
            continue
        out.append(cols)
    return out


# ---------------------------------------------------------------- library names

def library_names(root):
    """type -> set(names) declared by the AARs the build uses (their R.txt)."""
    names = defaultdict(set)
    dirs = [os.path.join(root, 'target', 'aars')]
    seen = False
    for d in dirs:
        for rt in sorted(glob.glob(os.path.join(d, '*', 'R.txt'))):
            seen = True
            for line in open(rt, encoding='utf-8', errors='replace'):
                p = line.split()
                if len(p) >= 3:
                    names[p[1]].add(p[2])
        for aar in sorted(glob.glob(os.path.join(d, '*.aar'))):
            try:
                with zipfile.ZipFile(aar) as z:
                    if 'R.txt' in z.namelist():
                        seen = True
                        for line in z.read('R.txt').decode('utf-8', 'replace').splitlines():
                            p = line.split()
                            if len(p) >= 3:
                                names[p[1]].add(p[2])
            except (zipfile.BadZipFile, OSError):
                pass
        if seen:
            break
    return names


LIB_PREFIX = re.compile(r'^(abc_|design_|mtrl_|material_|Theme_AppCompat|Theme_MaterialComponents|Theme_Design|'
                        r'Widget_AppCompat|Widget_MaterialComponents|Widget_Design|Base_|Platform_|RtlOverlay_|'
                        r'TextAppearance_AppCompat|TextAppearance_MaterialComponents|TextAppearance_Design|'
                        r'ThemeOverlay_|Animation_AppCompat|AlertDialog_AppCompat|notification_|tooltip_)')


# ---------------------------------------------------------------- writers

def words(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name)
    s = re.sub(r'[_\s]+', ' ', s).strip()
    return s


def readable(name):
    s = words(name).lower()
    return (s[:1].upper() + s[1:]) if s else name


def xml_text(s):
    s = s.replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;')
    s = s.replace('\\', '\\\\').replace("'", "\\'").replace('"', '\\"')
    if s[:1] in ('@', '?'):
        s = '\\' + s
    return s


def h(name, mod):
    return int(hashlib.md5(name.encode()).hexdigest(), 16) % mod


PALETTE = ['#E53935', '#D81B60', '#8E24AA', '#5E35B1', '#3949AB', '#1E88E5', '#039BE5', '#00ACC1', '#00897B',
           '#43A047', '#7CB342', '#C0CA33', '#FDD835', '#FFB300', '#FB8C00', '#F4511E', '#6D4C41', '#546E7A',
           '#EC407A', '#AB47BC', '#26A69A', '#66BB6A', '#FFA726', '#8D6E63']
COLOR_HINTS = [
    (r'transparent|translucent', '#00000000'), (r'white', '#FFFFFF'), (r'black', '#000000'),
    (r'gr[ae]y|hint|divider|line', '#999999'), (r'red|error|warn', '#E53935'), (r'blue', '#1E88E5'),
    (r'green', '#43A047'), (r'orange', '#FB8C00'), (r'yellow', '#FDD835'), (r'purple', '#8E24AA'),
    (r'theme|main|primary|accent|colorApp', '#2A7DE1'), (r'text|font|title', '#333333'),
    (r'bg|background', '#F5F5F5'),
]


def color_for(name):
    low = name.lower()
    m = re.search(r'(?:^|_|c)([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?:$|_)', name)
    if m:
        return '#' + m.group(1).upper()
    m = re.search(r'(?:^|_)([0-9a-fA-F]{3})(?:$|_)', name)
    if m and re.search(r'[a-f]|\d{3}', m.group(1).lower()):
        return '#' + ''.join(c * 2 for c in m.group(1).upper())
    m = re.search(r'(?:^|_)(\d)\1(?:$|_)', name)
    if m:
        return '#' + m.group(1) * 6
    for pat, col in COLOR_HINTS:
        if re.search(pat, low):
            return col
    return PALETTE[h(name, len(PALETTE))]


def dimen_for(name):
    low = name.lower()
    unit = 'sp' if re.search(r'text|font|size|sp\b|_sp', low) else 'dp'
    m = re.search(r'(\d+(?:_\d+)?)(?:dp|sp|px)?$', name) or re.search(r'_(\d+)(?:dp|sp|px)?_', name)
    if m:
        v = m.group(1).replace('_', '.')
        return v + unit
    return ('14' if unit == 'sp' else '16') + unit


def png_bytes(w, hgt, rgba, shape):
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    r, g, b, a = rgba
    rows = []
    rad = w * 0.2
    for y in range(hgt):
        row = bytearray([0])
        for x in range(w):
            cx, cy = x + 0.5, y + 0.5
            inside = True
            if shape == 'circle':
                inside = (cx - w / 2) ** 2 + (cy - hgt / 2) ** 2 <= (w / 2 - 1) ** 2
            else:
                dx = max(rad - cx, 0, cx - (w - rad))
                dy = max(rad - cy, 0, cy - (hgt - rad))
                inside = dx * dx + dy * dy <= rad * rad
            row += bytes((r, g, b, a)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    raw = b''.join(rows)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, hgt, 8, 6, 0, 0, 0)) +
            chunk(b'tEXt', b'Comment\0' + PNG_MARK) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


STATE_ON = r'(selected|select|checked|check|press|pressed|focus|focused|active|sel|on|yes|light|hl|highlight|s|p|h|y|click|clicked|true|open|enable|enabled)'
STATE_OFF = r'(normal|unselected|unselect|unchecked|uncheck|default|nor|off|no|un|n|d|gray|grey|disable|disabled|false|close|dark)'


def image_color(name):
    low = name.lower()
    if re.search(r'(?:^|_)' + STATE_OFF + r'(?:$|_)', low) or re.search(r'(?:^|_)un', low):
        return (0xB0, 0xB0, 0xB0, 0xFF)
    if re.search(r'(?:^|_)' + STATE_ON + r'(?:$|_)', low):
        return (0xFF, 0x6D, 0x00, 0xFF)
    c = color_for(name)
    if c == '#00000000':
        c = '#90A4AE'
    c = c.lstrip('#')[-6:]
    if c.upper() in ('FFFFFF', 'F5F5F5'):
        c = 'CFD8DC'
    return (int(c[0:2], 16), int(c[2:4], 16), int(c[4:6], 16), 0xFF)


def image_shape(name):
    # a state pair (x_selected / x_normal ...) keeps one shape; only its colour differs
    low = re.sub(r'_(?:' + STATE_ON[1:-1] + '|' + STATE_OFF[1:-1] + r'|un\w*)$', '', name.lower())
    name = low
    if re.search(r'avatar|head|portrait|circle|round|dot|point|radio|badge|photo', low):
        return 'circle'
    if re.search(r'bg|background|banner|btn|button|rect|bar|shape', low):
        return 'rect'
    return 'circle' if h(name, 2) else 'rect'


def anim_xml(name):
    low = name.lower()
    toks = set(re.split(r'[_\d]+', low))
    out = 'out' in toks or 'exit' in toks or 'hide' in toks or 'dismiss' in toks or low.endswith('out')
    if re.search(r'bottom|top|up|down', low):
        frm, to = ('0%', '100%') if out else ('100%', '0%')
        if 'top' in toks:
            frm, to = ('0%', '-100%') if out else ('-100%', '0%')
        body = '<translate android:duration="300" android:fromYDelta="%s" android:toYDelta="%s" />' % (frm, to)
    elif re.search(r'left|right|slide|cart|push', low):
        frm, to = ('0%', '100%') if out else ('100%', '0%')
        if 'left' in toks:
            frm, to = ('0%', '-100%') if out else ('-100%', '0%')
        body = '<translate android:duration="300" android:fromXDelta="%s" android:toXDelta="%s" />' % (frm, to)
    else:
        frm, to = ('1.0', '0.0') if out else ('0.0', '1.0')
        body = '<alpha android:duration="300" android:fromAlpha="%s" android:toAlpha="%s" />' % (frm, to)
    return ('<?xml version="1.0" encoding="utf-8"?>\n%s\n<set xmlns:android="http://schemas.android.com/apk/res/android">\n'
            '    %s\n</set>\n' % (MARK, body))


STYLEABLE_FMT = {
    'getColor': 'color', 'getColorStateList': 'color|reference', 'getDimension': 'dimension',
    'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension', 'getLayoutDimension': 'dimension',
    'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer', 'getString': 'string',
    'getText': 'string', 'getNonResourceString': 'string', 'getResourceId': 'reference', 'getDrawable': 'reference',
    'getFloat': 'float', 'getFraction': 'fraction', 'getTextArray': 'reference',
}


class Writer:
    def __init__(self, root, an, libnames):
        self.root = root
        self.res = os.path.join(root, 'src', 'main', 'res')
        self.an = an
        self.lib = libnames
        self.written = set()
        self.existing = defaultdict(set)
        self.library_only = defaultdict(list)
        self.counts = defaultdict(int)
        self.notes = []

    def is_ours(self, path):
        try:
            if path.endswith('.png'):
                with open(path, 'rb') as f:
                    return PNG_MARK in f.read(4096)
            if path.endswith('.xml'):
                with open(path, encoding='utf-8', errors='replace') as f:
                    return MARK in f.read(400)
        except OSError:
            return False
        return os.path.relpath(path, self.res) in self.manifest_old

    def scan_existing(self):
        self.manifest_old = set()
        mp = os.path.join(self.res, '.placeholder-files')
        if os.path.exists(mp):
            self.manifest_old = set(l.strip() for l in open(mp) if l.strip())
        self.ours_old = []
        if not os.path.isdir(self.res):
            return
        for dp, dn, fn in os.walk(self.res):
            dn.sort()
            for f in sorted(fn):
                if f.startswith('.'):
                    continue
                p = os.path.join(dp, f)
                if self.is_ours(p):
                    self.ours_old.append(p)
                    continue
                d = os.path.basename(dp).split('-')[0]
                if d == 'values':
                    try:
                        txt = open(p, encoding='utf-8', errors='replace').read()
                    except OSError:
                        continue
                    txt = re.sub(r'<!--.*?-->', '', txt, flags=re.S)
                    for m in re.finditer(r'<(string|color|dimen|style|declare-styleable|attr|string-array|integer-array|array|item|bool|integer|plurals|public)\b([^>]*)>', txt):
                        tag, attrs = m.group(1), m.group(2)
                        nm = re.search(r'\bname="([^"]+)"', attrs)
                        if not nm:
                            continue
                        n = nm.group(1).replace('.', '_')
                        typ = {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
                        if tag == 'item' or tag == 'public':
                            tm = re.search(r'\btype="(\w+)"', attrs)
                            if not tm:
                                continue
                            typ = tm.group(1)
                            if tag == 'public':
                                typ = 'public_' + typ
                        self.existing[typ].add(n)
                else:
                    self.existing[d].add(f.split('.')[0])
                    if d == 'layout':
                        for m in re.finditer(r'@\+id/(\w+)', open(p, encoding='utf-8', errors='replace').read()):
                            self.existing['id'].add(m.group(1))

    def write(self, rel, data):
        p = os.path.join(self.res, rel)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        if os.path.exists(p) and not self.is_ours(p):
            raise SystemExit('refusing to overwrite hand-written ' + p)
        mode = 'wb' if isinstance(data, bytes) else 'w'
        if os.path.exists(p):
            with open(p, 'rb') as f:
                old = f.read()
            if old == (data if isinstance(data, bytes) else data.encode('utf-8')):
                self.written.add(p)
                return
        with open(p, mode, **({} if mode == 'wb' else {'encoding': 'utf-8', 'newline': '\n'})) as f:
            f.write(data)
        self.written.add(p)

    def values_file(self, stem):
        """values/<stem>.xml unless a hand-written file holds that name."""
        p = os.path.join(self.res, 'values', stem + '.xml')
        if os.path.exists(p) and not self.is_ours(p):
            return 'values/%s_placeholder.xml' % stem
        return 'values/%s.xml' % stem

    def wanted(self, typ):
        """Names of this type to generate (minus hand-written and library-only)."""
        out = []
        for name in self.an.refs.get(typ, {}):
            if name in self.existing.get(typ, ()):
                continue
            in_lib = name in self.lib.get(typ, ())
            if typ in ('string', 'color', 'dimen', 'array', 'anim', 'raw', 'mipmap'):
                # an app may name its own app_name / colorPrimary; only library-looking names are left to the library
                in_lib = in_lib and bool(LIB_PREFIX.match(name))
            if typ != 'id' and (in_lib or (not self.lib and LIB_PREFIX.match(name) and not name.startswith('abc_'))):
                self.library_only[typ].append(name)
                continue
            if typ == 'attr':
                self.library_only[typ].append(name)
                continue
            out.append(name)
        return out

    def run(self):
        self.scan_existing()
        self.layouts()
        self.ids()
        self.strings()
        self.colors()
        self.dimens()
        self.images('drawable')
        self.images('mipmap')
        self.styles()
        self.styleables()
        self.anims()
        self.arrays()
        self.raws()
        self.public()
        # remove stale files of ours
        for p in self.ours_old:
            if p not in self.written and os.path.exists(p):
                os.remove(p)
        mp = os.path.join(self.res, '.placeholder-files')
        ours_raw = sorted(os.path.relpath(p, self.res) for p in self.written if '/raw' in p)
        with open(mp, 'w') as f:
            f.write(''.join(x + '\n' for x in ours_raw))

    def values_doc(self, body):
        return '<?xml version="1.0" encoding="utf-8"?>\n%s\n<resources>\n%s</resources>\n' % (MARK, body)

    # -- layouts
    def layouts(self):
        an = self.an
        repo = an.repo
        self.placed_ids = set()
        self.stub_layouts = {}
        for name in self.wanted('layout'):
            views = an.layout_views.get(name, {})
            root_fq, _ = an.layout_root.get(name, ('android.widget.LinearLayout', 0))
            root_el = element_name(root_fq)
            item = re.search(r'^(item|adapter|list_item|layout_item|view_item)_|_item$|_item_', name)
            hgt = 'wrap_content' if item else 'match_parent'
            container = repo.is_container(root_fq) or root_el == 'LinearLayout'
            lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK]
            children = []
            if container:
                kids = an.layout_children.get(name, {})
                for i in range(max(kids) + 1 if kids else 0):
                    el = element_name(kids.get(i, 'android.view.View'))
                    if '$' in el:
                        children.append('    <view\n        class="%s"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content" />' % el)
                    else:
                        children.append('    <%s\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content" />' % el)
                for vid, cands in views.items():
                    fq = an.pick_type(cands)
                    el = element_name(fq)
                    attrs = ['android:id="@+id/%s"' % vid,
                             'android:layout_width="match_parent"',
                             'android:layout_height="wrap_content"']
                    if el == 'ViewStub':
                        stub_layout = vid.lower() + '_stub_content'
                        attrs.append('android:layout="@layout/%s"' % stub_layout)
                        self.stub_layouts[stub_layout] = an.stub_roots.get(vid) or 'android.widget.LinearLayout'
                    if '$' in el or el in ('View',) and False:
                        pass
                    if '$' in el:
                        children.append('    <view\n        class="%s"\n        %s />' % (el, '\n        '.join(attrs)))
                    else:
                        children.append('    <%s\n        %s />' % (el, '\n        '.join(attrs)))
                    self.placed_ids.add(vid)
            tag = root_el if '$' not in root_el else 'view'
            head = '<%s xmlns:android="http://schemas.android.com/apk/res/android"' % tag
            if tag == 'view':
                head += '\n    class="%s"' % root_el
            head += '\n    android:layout_width="match_parent"\n    android:layout_height="%s"' % hgt
            if root_el == 'LinearLayout':
                head += '\n    android:orientation="vertical"'
            if children:
                lines.append(head + '>')
                lines.extend(children)
                lines.append('</%s>' % tag)
            else:
                lines.append(head + ' />')
            self.write('layout/%s.xml' % name, '\n'.join(lines) + '\n')
            self.counts['layout'] += 1
        # layouts that ViewStubs inflate: just their root view
        for name, root_fq in sorted(self.stub_layouts.items()):
            if name in self.existing.get('layout', ()) or name in an.refs.get('layout', {}):
                continue
            el = element_name(root_fq)
            tag = el if '$' not in el else 'view'
            head = '<%s xmlns:android="http://schemas.android.com/apk/res/android"' % tag
            if tag == 'view':
                head += '\n    class="%s"' % el
            head += '\n    android:layout_width="match_parent"\n    android:layout_height="match_parent" />'
            self.write('layout/%s.xml' % name, '<?xml version="1.0" encoding="utf-8"?>\n%s\n%s\n' % (MARK, head))
            self.counts['layout_stub'] += 1

    def ids(self):
        names = [n for n in self.wanted('id') if n not in self.placed_ids]
        self.unplaced = [n for n in names if n not in self.an.tag_ids]
        body = ''.join('    <item type="id" name="%s" />\n' % n for n in names)
        self.write(self.values_file('ids'), self.values_doc(body))
        self.counts['id'] = len(self.placed_ids) + len(names)
        self.counts['id_in_values'] = len(names)

    def strings(self):
        body = []
        for n in self.wanted('string'):
            k = self.an.string_args.get(n, 0)
            text = xml_text(readable(n))
            if k:
                text += ' ' + ' '.join('%%%d$s' % (i + 1) for i in range(k))
            body.append('    <string name="%s">%s</string>\n' % (n, text))
        self.write(self.values_file('strings'), self.values_doc(''.join(body)))
        self.counts['string'] = len(body)

    def colors(self):
        body = ['    <color name="%s">%s</color>\n' % (n, color_for(n)) for n in self.wanted('color')]
        self.write(self.values_file('colors'), self.values_doc(''.join(body)))
        self.counts['color'] = len(body)

    def dimens(self):
        body = ['    <dimen name="%s">%s</dimen>\n' % (n, dimen_for(n)) for n in self.wanted('dimen')]
        self.write(self.values_file('dimens'), self.values_doc(''.join(body)))
        self.counts['dimen'] = len(body)

    def images(self, typ):
        names = self.wanted(typ)
        if typ == 'mipmap' and 'ic_launcher' not in names and 'ic_launcher' not in self.existing.get('mipmap', ()):
            names.append('ic_launcher')
        for n in names:
            shape = 'circle' if typ == 'mipmap' and n.startswith('ic_launcher') else image_shape(n)
            data = png_bytes(72, 72, image_color(n), shape)
            self.write('%s-xxhdpi/%s.png' % (typ, n), data)
        self.counts[typ] = len(names)

    def styles(self):
        body = []
        for n in self.wanted('style'):
            use = self.an.style_use.get(n, set())
            low = n.lower()
            items = ''
            dialog_items = ('        <item name="windowNoTitle">true</item>\n'
                            '        <item name="android:windowNoTitle">true</item>\n')
            if use & {'setAnimationStyle', 'setWindowAnimations', 'X', 'setAnimations'}:
                parent = '@android:style/Animation'
            elif use & {'super', 'this'} or any(u.endswith('Dialog') for u in use):
                parent = 'Theme.AppCompat.Light.Dialog'
                items = dialog_items
            elif re.search(r'anim', low):
                parent = '@android:style/Animation'
            elif 'dialog' in low or 'popup' in low:
                parent = 'Theme.AppCompat.Light.Dialog'
                items = dialog_items
            elif low.startswith('theme') or 'theme' in low or 'setTheme' in use:
                parent = 'Theme.AppCompat.Light.NoActionBar'
            elif 'text' in low:
                parent = '@android:style/TextAppearance'
            else:
                parent = '@android:style/Widget'
            body.append('    <style name="%s" parent="%s">\n%s    </style>\n' % (n, parent, items))
        self.write(self.values_file('styles'), self.values_doc(''.join(body)))
        self.counts['style'] = len(body)

    def styleables(self):
        refs = self.wanted('styleable')
        arrays = sorted({r for r in refs if '_' not in r} |
                        {r for r in refs if not any(r.startswith(o + '_') for o in refs if o != r)} & set())
        groups = OrderedDict()
        known = sorted((r for r in refs), key=len)
        for r in refs:
            if any(r.startswith(o + '_') for o in refs if o != r):
                continue
            groups.setdefault(r, OrderedDict())
        for r in refs:
            owners = [o for o in groups if r.startswith(o + '_')]
            if owners:
                o = max(owners, key=len)
                attr = r[len(o) + 1:]
                if attr.startswith('android_'):
                    attr = 'android:' + attr[len('android_'):]
                groups[o][attr] = self.an.styleable_attr_fmt.get(r, set())
        # styleables referenced only through index refs (no bare array ref)
        for r in refs:
            if r in groups and not groups[r] and '_' in r:
                # R.styleable.Foo_bar with no R.styleable.Foo: split at first underscore
                o, attr = r.split('_', 1)
                del groups[r]
                groups.setdefault(o, OrderedDict())[attr] = self.an.styleable_attr_fmt.get(r, set())
        for g, idxs in sorted(self.an.styleable_index.items()):
            if g not in groups or groups[g]:
                continue
            used = set()
            for i in range(max(idxs) + 1):
                nm, methods = idxs.get(i, (None, set()))
                nm = nm or '%sAttr%d' % (g[:1].lower() + g[1:], i)
                if nm in used:
                    nm = '%s%d' % (nm, i)
                used.add(nm)
                groups[g][nm] = methods
        attr_fmt = OrderedDict()
        for g, attrs in groups.items():
            for a, methods in attrs.items():
                if a.startswith('android:'):
                    continue
                fmts = attr_fmt.setdefault(a, set())
                for m in methods:
                    if m in STYLEABLE_FMT:
                        fmts.update(STYLEABLE_FMT[m].split('|'))
        body = []
        lib_attrs = self.lib.get('attr', set())
        for a, fmts in attr_fmt.items():
            if a in lib_attrs or a in self.existing.get('attr', ()):
                continue
            if 'dimension' in fmts:
                fmts.add('reference')
            f = '|'.join(sorted(fmts)) if fmts else 'string|reference'
            body.append('    <attr name="%s" format="%s" />\n' % (a, f))
        for g, attrs in groups.items():
            body.append('    <declare-styleable name="%s">\n' % g)
            for a in attrs:
                body.append('        <attr name="%s" />\n' % a)
            body.append('    </declare-styleable>\n')
        self.write(self.values_file('attrs'), self.values_doc(''.join(body)))
        self.counts['styleable'] = len(groups)
        self.counts['attr'] = len(attr_fmt)

    def anims(self):
        names = self.wanted('anim')
        for n in names:
            self.write('anim/%s.xml' % n, anim_xml(n))
        self.counts['anim'] = len(names)

    def arrays(self):
        body = []
        for n in self.wanted('array'):
            body.append('    <string-array name="%s">\n    </string-array>\n' % n)
        self.write(self.values_file('arrays'), self.values_doc(''.join(body)))
        self.counts['array'] = len(body)

    def raws(self):
        names = self.wanted('raw')
        for n in names:
            ctx = ' '.join(self.an.raw_use.get(n, ()))
            if re.search(r'SoundPool|MediaPlayer|Ringtone|\.load\(', ctx) or re.search(r'video|audio|sound|ring|mp3|voice', n):
                p = os.path.join(self.res, 'raw', n + '.wav')
                os.makedirs(os.path.dirname(p), exist_ok=True)
                import io
                buf = io.BytesIO()
                wf = wave.open(buf, 'wb')
                wf.setnchannels(1)
                wf.setsampwidth(2)
                wf.setframerate(8000)
                wf.writeframes(b'\0\0' * 800)
                wf.close()
                self.write_raw('raw/%s.wav' % n, buf.getvalue())
            elif re.search(r'json|Gson|JSONObject', ctx) or 'json' in n:
                self.write_raw('raw/%s.json' % n, b'{}\n')
            else:
                self.write_raw('raw/%s.txt' % n, b'placeholder resource\n')
        self.counts['raw'] = len(names)

    def write_raw(self, rel, data):
        p = os.path.join(self.res, rel)
        if os.path.exists(p) and rel not in self.manifest_old:
            raise SystemExit('refusing to overwrite hand-written ' + p)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        with open(p, 'wb') as f:
            f.write(data)
        self.written.add(p)

    def public(self):
        pins = [(n, hx) for n, hx in self.an.pins if n not in self.existing.get('public_id', ())]
        rel = self.values_file('public')
        if not pins:
            p = os.path.join(self.res, rel)
            return
        body = []
        for n, hx in pins:
            if n not in self.existing.get('id', ()):
                body.append('    <item type="id" name="%s" />\n' % n)
        for n, hx in pins:
            body.append('    <public type="id" name="%s" id="%s" />\n' % (n, hx))
        self.write(rel, self.values_doc(''.join(body)))
        self.counts['pinned_id'] = len(pins)


def main():
    if len(sys.argv) != 2:
        sys.exit('usage: gen_res.py <repo-root>')
    root = os.path.abspath(sys.argv[1])
    repo = Repo(root)
    an = Analysis(repo)
    an.run()
    lib = library_names(root)
    w = Writer(root, an, lib)
    w.run()
    # ids in values that aren't placed: some are written into values only because their layouts are not ours
    os.makedirs(NOTES, exist_ok=True)
    with open(os.path.join(NOTES, 'r-packages.txt'), 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(an.r_packages)))
    rep = []
    rep.append('counts: ' + ', '.join('%s=%d' % (k, v) for k, v in sorted(w.counts.items())))
    rep.append('refs per type: ' + ', '.join('%s=%d' % (k, len(v)) for k, v in sorted(an.refs.items())))
    for t, names in sorted(w.library_only.items()):
        rep.append('library-only %s (%d): %s' % (t, len(names), ' '.join(sorted(names))))
    rep.append('ids not attributed to a layout (values/ids.xml, %d): %s' % (len(w.unplaced), ' '.join(sorted(w.unplaced))))
    rep.append('ids used only as view tags: %s' % ' '.join(sorted(an.tag_ids - w.placed_ids)))
    empty = [l for l in an.refs.get('layout', {}) if not an.layout_views.get(l) and not an.layout_children.get(l)]
    rep.append('layouts with no looked-up views (%d): %s' % (len(empty), ' '.join(sorted(empty))))
    with open(os.path.join(NOTES, 'res-report.txt'), 'w') as f:
        f.write('\n'.join(rep) + '\n')
    print(rep[0])
    print(rep[1])


if __name__ == '__main__':
    main()
