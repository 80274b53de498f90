#!/usr/bin/env python3
"""The Android steps that Maven has no plugin for, run by the pom in generate-sources.

- The classes of every AAR (classes.jar and libs/*.jar) go into target/classes (test-only AARs into
  target/test-classes), so that they stand on every class path Maven builds.
- The app's res/ and every AAR's res/ (copied and patched for Debian's aapt v1 and API 29) are linked
  against Debian's framework-res.apk into target/android/resources.ap_, with one R.java per library
  package under target/generated-sources/aapt. The app keeps its given R.java (its ids are pinned by
  res/values/public.xml), so aapt's by/alrevex/app/R.java is dropped.
- target/test-classes/com/android/tools/test_config.properties tells Robolectric where all of it is.
- by.alrevex.app.BuildConfig carries the build settings given as NAME=value arguments (the pom's
  properties); a system property of the same name, lower-case with dots (app.base.url), overrides one
  at run time, so that runs and tests point them at this machine.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(BASE, 'target')
WORK = os.path.join(TARGET, 'android')
GEN = os.path.join(TARGET, 'generated-sources', 'aapt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
APP_PACKAGE = 'by.alrevex.app'


def aars(folder):
    found = []
    for root, _, files in os.walk(folder):
        found += [os.path.join(root, f) for f in files if f.endswith('.aar')]
    return sorted(found)


def extract_classes(aar, out, index):
    """Unzips the AAR's jars into out; each Kotlin module file gets a name of its own."""
    with zipfile.ZipFile(aar) as outer:
        jars = [n for n in outer.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]
        for j, name in enumerate(jars):
            jar_path = os.path.join(WORK, 'jar.tmp')
            with open(jar_path, 'wb') as f:
                f.write(outer.read(name))
            with zipfile.ZipFile(jar_path) as jar:
                for entry in jar.infolist():
                    n = entry.filename
                    if entry.is_dir() or n.endswith('module-info.class') or n.startswith('META-INF/versions/') \
                            or n == 'META-INF/MANIFEST.MF':
                        continue
                    if n.startswith('META-INF/') and n.endswith('.kotlin_module'):
                        n = 'META-INF/aar%d_%d_%s' % (index, j, os.path.basename(n))
                    dest = os.path.join(out, n)
                    os.makedirs(os.path.dirname(dest), exist_ok=True)
                    with open(dest, 'wb') as f:
                        f.write(jar.read(entry))
            os.remove(jar_path)


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+)', out))


def patch_res(folder, known):
    """Makes a library's copied res/ readable by aapt v1 against the API 29 framework."""
    for root, _, files in os.walk(folder):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item name="\1" type="id"/>', text)
            new = re.sub(r'<id name="([^"]*)"\s*>\s*</id>', r'<item name="\1" type="id"/>', new)
            lines = []
            for line in new.split('\n'):
                names = re.findall(r'name="android:(\w+)"', line)
                if any(n not in known for n in names):
                    continue
                line = re.sub(r'\s+android:(\w+)="[^"]*"',
                              lambda m: m.group(0) if m.group(1) in known else '', line)
                lines.append(line)
            new = '\n'.join(lines)
            if new != text:
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(new)


def link(res_dirs, packages, assets):
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
           '-M', MANIFEST, '-I', FRAMEWORK]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-A', assets, '--extra-packages', ':'.join(packages), '-J', GEN,
            '-F', os.path.join(WORK, 'resources.ap_')]
    return subprocess.run(cmd, capture_output=True, text=True)


def write_build_config(settings):
    fields = ''.join(
        '    public static final String %s = System.getProperty("app.%s", "%s");\n'
        % (name, name.lower().replace('_', '.'), value.replace('\\', '\\\\').replace('"', '\\"'))
        for name, value in settings)
    path = os.path.join(GEN, *APP_PACKAGE.split('.'), 'BuildConfig.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\n/** Build settings from the pom. */\npublic final class BuildConfig {\n%s'
                '    private BuildConfig() {\n    }\n}\n' % (APP_PACKAGE, fields))


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    for d in (WORK, GEN, os.path.join(WORK, 'assets'), os.path.join(WORK, 'res')):
        os.makedirs(d, exist_ok=True)
    known = framework_attrs()
    res_dirs = [APP_RES] if os.path.isdir(APP_RES) else []
    packages = []
    index = 0
    for scope, out in (('main', 'classes'), ('test', 'test-classes')):
        for aar in aars(os.path.join(TARGET, 'aar', scope)):
            index += 1
            extract_classes(aar, os.path.join(TARGET, out), index)
            with zipfile.ZipFile(aar) as z:
                manifest = z.read('AndroidManifest.xml').decode('utf-8')
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
                assets = [n for n in z.namelist() if n.startswith('assets/') and not n.endswith('/')]
                for n in assets:
                    z.extract(n, WORK)
                if not res:
                    continue
                dest = os.path.join(WORK, 'res', '%03d' % index)
                for n in res:
                    path = os.path.join(dest, n[len('res/'):])
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, 'wb') as f:
                        f.write(z.read(n))
            patch_res(dest, known)
            res_dirs.append(dest)
            if package not in packages and package != APP_PACKAGE:
                packages.append(package)
    # aapt names a line of a copied library file that it can't take (a value newer than API 29): drop it.
    library = os.path.join(WORK, 'res') + os.sep
    for _ in range(50):
        result = link(res_dirs, packages, os.path.join(WORK, 'assets'))
        if result.returncode == 0:
            break
        m = re.search(r'^(%s\S+?):(\d+): error' % re.escape(library), result.stderr, re.M)
        if not m:
            sys.stderr.write(result.stdout + result.stderr)
            return 1
        path, number = m.group(1), int(m.group(2))
        with open(path, encoding='utf-8') as fh:
            lines = fh.read().split('\n')
        del lines[number - 1]
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write('\n'.join(lines))
    else:
        sys.stderr.write(result.stderr)
        return 1
    app_r = os.path.join(GEN, *APP_PACKAGE.split('.'), 'R.java')
    if os.path.exists(app_r):
        os.remove(app_r)
    write_build_config([a.split('=', 1) for a in sys.argv[2:]])
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_merged_resources=%s\n' % APP_RES)
        f.write('android_merged_assets=%s\n' % os.path.join(WORK, 'assets'))
        f.write('android_resource_apk=%s\n' % os.path.join(WORK, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)
    return 0


if __name__ == '__main__':
    sys.exit(main())
