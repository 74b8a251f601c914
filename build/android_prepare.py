#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources).

Unpacks the AAR dependencies listed in target/aars.txt (classes into target/classes, res/ for aapt),
rewrites Support-library AARs to AndroidX with Jetifier, makes the aapt1-era fixes to library
resources, runs Debian's aapt once to build target/resources.ap_ and the app's R (also for the
module packages that import their own R), and writes one small R per library package from that
library's R.txt with the ids aapt gave.
Usage: android_prepare.py TARGET_DIR FRAMEWORK_RES_APK JETIFIER_CLASSPATH
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

target, framework_res, jetifier_cp = sys.argv[1:4]
root = os.getcwd()
APP_PACKAGE = "com.zalvenex.chrismayson"
# Packages whose code imports an R of their own: they get the app's R.
EXTRA_PACKAGES = ["com.galtelio.vod", "com.galtelio.personalrequest", "com.galtelio.personalvideo",
                  "com.galtelio.swingbyswing", "com.galtelio.groupmessaging", "com.galtelio.calendly",
                  "com.dalmelin", "butterknife", "im.ene.toro"]
# Libraries still built on the Support library.
JETIFY = re.compile(r"(facebook-|material-calendarview|slidinguppanel|/library-3\.4\.0|roundedimageview|"
                    r"exoplayer-ui|installreferrer|expandableheightlistview|threetenabp)")

aars = [a for a in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if a]
aar_dir = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
stamp = os.path.join(target, "aars.stamp")
digest = hashlib.sha1("\n".join(sorted(aars)).encode()).hexdigest()


def unpack_jar(data_zip, dest):
    for info in data_zip.infolist():
        n = info.filename
        if info.is_dir() or n.endswith("module-info.class") or n.startswith("META-INF/versions/"):
            continue
        if n.startswith("META-INF/") and not n.endswith(".kotlin_module") and not n.startswith("META-INF/services/"):
            continue
        out = os.path.join(dest, n)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "wb") as f:
            f.write(data_zip.read(info))


def fix_res(res):
    for d, _, files in os.walk(res):
        values = os.path.basename(d).startswith("values")
        for fn in files:
            if not fn.endswith(".xml"):
                continue
            p = os.path.join(d, fn)
            s = open(p, encoding="utf-8").read()
            t = s
            if values:
                t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
                t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
            else:
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


if not (os.path.exists(stamp) and open(stamp).read() == digest):
    shutil.rmtree(aar_dir, ignore_errors=True)
    os.makedirs(aar_dir)
    jet_in = [a for a in aars if JETIFY.search(a)]
    jet_dir = os.path.join(target, "jetified")
    if jet_in:
        os.makedirs(jet_dir, exist_ok=True)
        mapping = os.path.join(target, "jetify.txt")
        with open(mapping, "w") as f:
            for a in jet_in:
                f.write(a + "\t" + os.path.join(jet_dir, os.path.basename(a)) + "\n")
        subprocess.run(["java", "-cp", jetifier_cp, os.path.join(root, "build", "Jetify.java"), mapping], check=True)
    for a in aars:
        src = os.path.join(jet_dir, os.path.basename(a)) if JETIFY.search(a) else a
        if not os.path.exists(src):
            src = a
        name = os.path.basename(a)[:-4]
        dest = os.path.join(aar_dir, name)
        with zipfile.ZipFile(src) as z:
            z.extractall(dest)
        for jar in [os.path.join(dest, "classes.jar")] + [os.path.join(dest, "libs", j) for j in
                                                          (os.listdir(os.path.join(dest, "libs")) if os.path.isdir(os.path.join(dest, "libs")) else [])]:
            if os.path.exists(jar) and jar.endswith(".jar"):
                with zipfile.ZipFile(jar) as z:
                    unpack_jar(z, classes)
        if os.path.isdir(os.path.join(dest, "res")):
            fix_res(os.path.join(dest, "res"))
    open(stamp, "w").write(digest)

# aapt: one package for the app, with every library's res/ as an overlay.
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
symbols = os.path.join(target, "r-symbols")
os.makedirs(symbols, exist_ok=True)
libs = sorted(os.listdir(aar_dir))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
       "-I", framework_res, "-S", "src/main/res"]
for name in libs:
    res = os.path.join(aar_dir, name, "res")
    if os.path.isdir(res) and os.listdir(res):
        cmd += ["-S", res]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
cmd += ["-J", gen, "--output-text-symbols", symbols, "-F", os.path.join(target, "resources.ap_"),
        "--extra-packages", ":".join(EXTRA_PACKAGES)]
subprocess.run(cmd, check=True)

# Library R classes from each R.txt, with aapt's ids.
merged = {}
for line in open(os.path.join(symbols, "R.txt")):
    parts = line.split(" ", 3)
    if len(parts) == 4:
        merged[(parts[1], parts[2])] = (parts[0], parts[3].strip())
by_package = {}
for name in libs:
    d = os.path.join(aar_dir, name)
    rtxt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
    if not (os.path.exists(rtxt) and os.path.exists(manifest)):
        continue
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    if not m or m.group(1) == APP_PACKAGE or m.group(1) in EXTRA_PACKAGES:
        continue
    names = by_package.setdefault(m.group(1), set())
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4 and (parts[1], parts[2]) in merged:
            names.add((parts[1], parts[2]))
for pkg, names in by_package.items():
    types = {}
    for t, n in sorted(names):
        types.setdefault(t, []).append(n)
    out = ["package %s;" % pkg, "", "public final class R {"]
    for t in sorted(types):
        out.append("  public static final class %s {" % t)
        for n in types[t]:
            kind, value = merged[(t, n)]
            out.append("    public static %s %s = %s;" % (kind, n, value if kind == "int" else "new int[]" + value))
        out.append("  }")
    out.append("}")
    path = os.path.join(gen, *pkg.split("."))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, "R.java"), "w").write("\n".join(out) + "\n")
