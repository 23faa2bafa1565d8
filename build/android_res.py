#!/usr/bin/env python3
"""Build step between Maven's dependency copy and the compilers (see pom.xml, phase generate-sources).

1. Unzips each AAR that Maven copied into target/aars (main) and target/test-aars (test): its classes.jar
   and libs/*.jar go into target/classes or target/test-classes.
2. Patches the AARs' res/ in place for Debian's aapt v1 (it predates several newer resource forms).
3. Runs aapt over src/main/res and the AARs' res/, against Debian's framework-res.apk: the app's R
   (com.bstar.intl.tv) and target/resources.ap_, the binary resources that Robolectric loads.
4. Gives each AAR package a small R whose nested classes extend the app's, so that library code reads the
   one merged resource table.
5. Writes com/android/tools/test_config.properties, which points Robolectric at those resources.

Usage: android_res.py <basedir> <aapt> <framework-res.apk> <app package>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

base, aapt, framework, package = sys.argv[1:5]
target = os.path.join(base, 'target')
res_dirs = []
library_packages = []


def unzip_aars(folder, classes, main):
    for aar in sorted(glob.glob(os.path.join(folder, '*.aar'))):
        out = aar[:-4]
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for name in z.namelist():
                        if not re.search(r'^META-INF/[^/]+\.(SF|RSA|DSA)$', name):
                            z.extract(name, classes)
        manifest = os.path.join(out, 'AndroidManifest.xml')
        if main and os.path.isfile(manifest):
            found = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
            if found and found.group(1) != package:
                library_packages.append(found.group(1))
        res = os.path.join(out, 'res')
        if main and os.path.isdir(res):
            patch_res(res)
            res_dirs.append(res)


def rewrite(path, edits):
    text = open(path, encoding='utf-8').read()
    new = text
    for pattern, repl in edits:
        new = re.sub(pattern, repl, new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


VALUES_EDITS = [
    (r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>'),
    (r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>'),
    (r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1'),
    (r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1'),
    (r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>'),
    (r'<attr name="android:lStar"\s*/>', ''),
]


def patch_res(res):
    for folder in glob.glob(os.path.join(res, '*-v3?')) + glob.glob(os.path.join(res, '*-v4?')):
        shutil.rmtree(folder)
    for xml in glob.glob(os.path.join(res, '*', '*.xml')):
        if os.path.basename(os.path.dirname(xml)).startswith('values'):
            rewrite(xml, VALUES_EDITS)
        else:
            rewrite(xml, [(r'"@id/', '"@+id/')])


def run_aapt():
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-I', framework,
           '-S', os.path.join(base, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['--custom-package', package, '-J', gen, '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    r_java = os.path.join(gen, *package.split('.'), 'R.java')
    text = open(r_java, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    lstar = re.search(r'public static final int ColorStateListItem_lStar\s*=\s*(\d+);', text)
    if lstar:
        text = text.replace(lstar.group(0),
                            'public static final int ColorStateListItem_android_lStar=%s;\n'
                            '        %s' % (lstar.group(1), lstar.group(0)))
    open(r_java, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    for lib in sorted(set(library_packages)):
        folder = os.path.join(gen, *lib.split('.'))
        os.makedirs(folder, exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, package, k) for k in kinds)
        with open(os.path.join(folder, 'R.java'), 'w', encoding='utf-8') as out:
            out.write('package %s;\n\npublic final class R {\n%s}\n' % (lib, body))


def write_test_config():
    folder = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w', encoding='utf-8') as out:
        out.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
        out.write('android_merged_resources=%s\n' % os.path.join(base, 'src/main/res'))
        out.write('android_merged_assets=%s\n' % os.path.join(base, 'src/main/assets'))
        out.write('android_resource_apk=%s\n' % os.path.join(target, 'resources.ap_'))
        out.write('android_custom_package=%s\n' % package)


os.makedirs(os.path.join(target, 'classes'), exist_ok=True)
unzip_aars(os.path.join(target, 'aars'), os.path.join(target, 'classes'), True)
unzip_aars(os.path.join(target, 'test-aars'), os.path.join(target, 'test-classes'), False)
run_aapt()
write_test_config()
