// Runs in generate-sources (gmavenplus-plugin). Makes AAR dependencies usable by a plain Maven build:
//  1. unzips every resolved <type>aar</type> artifact into target/aars/<groupId>/<artifactId>-<version>/
//  2. points the artifact at its classes.jar and marks it "added to class path", so javac, kotlinc
//     and surefire see the AAR classes (libs/*.jar inside an AAR are added as extra artifacts);
//  3. runs Debian's aapt over src/main/res + every AAR's res/, generating R.java for the app
//     package and for every library package (--extra-packages), and a resource APK (resources.ap_);
//  4. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import groovy.xml.XmlSlurper
import java.nio.file.Files
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aars')
def framework = project.properties['aapt.framework'] ?: '/usr/share/android-framework-res/framework-res.apk'
def aapt = project.properties['aapt.executable'] ?: 'aapt'
def manifest = new File(base, project.properties['android.manifest'] ?: 'src/main/AndroidManifest.xml')
def appRes = new File(base, 'src/main/res')
def appAssets = new File(base, 'src/main/assets')
def genDir = new File(target, 'generated-sources/aapt')
def resApk = new File(target, 'resources.ap_')

// stubs/<name>/ hold stand-ins for outside code (README): each is a source root of the app, but for
// stubs/server (the event server's stand-in) and stubs/start (the start command), which only tests and the
// start command run
new File(base, 'stubs').listFiles()?.findAll { it.isDirectory() }?.sort()?.each { d ->
    if (d.name in ['server', 'start']) project.addTestCompileSourceRoot(d.path) else project.addCompileSourceRoot(d.path)
}

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            def out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs() } else {
                out.parentFile.mkdirs()
                zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
            }
        }
    }
}

def classpathHandler = new DefaultArtifactHandler('aar')
classpathHandler.addedToClasspath = true
classpathHandler.language = 'java'
def noClasspathHandler = new DefaultArtifactHandler('aar')
noClasspathHandler.addedToClasspath = false

def libs = []          // [pkg, resDir, scope]
def extra = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    if (a.file == null) throw new IllegalStateException("AAR not resolved: ${a}")
    File aarFile = a.file.name.endsWith('.aar') ? a.file : new File(a.file.parentFile, "${a.artifactId}-${a.baseVersion}${a.classifier ? '-' + a.classifier : ''}.aar")
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unzipped')
    if (!stamp.exists() || stamp.lastModified() < aarFile.lastModified()) {
        dir.deleteDir(); dir.mkdirs(); unzip(aarFile, dir); stamp.text = aarFile.path
    }
    def classes = new File(dir, 'classes.jar')
    if (classes.exists()) { a.file = classes; a.artifactHandler = classpathHandler }
    else { a.artifactHandler = noClasspathHandler }
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def h = new DefaultArtifactHandler('jar'); h.addedToClasspath = true
        def x = new DefaultArtifact(a.groupId, a.artifactId + '__' + j.name, a.versionRange, a.scope, 'jar', null, h)
        x.file = j; x.resolved = true; extra << x
    }
    def m = new File(dir, 'AndroidManifest.xml')
    def pkg = m.exists() ? new XmlSlurper().parse(m).@package.text() : null
    def res = new File(dir, 'res')
    boolean hasRes = res.isDirectory() && res.listFiles().length > 0
    if (pkg && a.scope in ['compile', 'runtime', 'provided', 'system']) libs << [pkg: pkg, res: hasRes ? res : null, id: a.id]
}
if (extra) { def all = new LinkedHashSet(project.artifacts); all.addAll(extra); project.artifacts = all }
log.info("AAR: ${project.artifacts.count { it.type == 'aar' }} AARs unpacked under ${aarRoot}")


// ---- AAR res/ as Debian's aapt (AAPT1, API 29) can read it: AARs are made for AAPT2 ----
// copies res/ to res-aapt1/ with: <id name=x/> -> <item type="id" name=x/>; <macro> inlined (@macro/x -> value);
// duplicate <attr> in one <declare-styleable> dropped; inline <aapt:attr> XML extracted into own files;
// references to android: attributes that framework-res.apk (API 29) lacks removed.
def SANITIZER_VERSION = '4'
def MAX_API = 29   // framework-res.apk of Debian's android-framework-res is API 29
def frameworkAttrs = null
def loadFrameworkAttrs = {
    if (frameworkAttrs == null) {
        def cache = new File(target, 'aars/framework-attrs.txt')
        if (!cache.exists()) {
            cache.parentFile.mkdirs()
            def pr = [aapt, 'dump', 'resources', framework].execute()
            def names = new TreeSet()
            pr.inputStream.eachLine { l -> def mm = (l =~ /android:attr\/([A-Za-z0-9_]+): <bag>/); if (mm.find()) names << mm.group(1) }
            pr.waitFor()
            cache.text = names.join('\n')
        }
        frameworkAttrs = cache.readLines() as Set
    }
    frameworkAttrs
}
def macros = [:]
def AAPT_NS = 'http://schemas.android.com/aapt'
def XMLNS = 'http://www.w3.org/2000/xmlns/'
def extractInline
extractInline = { org.w3c.dom.Document doc, File dir, String baseName, int[] counter, Map nsDecls ->
    def found = []
    def walk
    walk = { org.w3c.dom.Node n ->
        for (int i = 0; i < n.childNodes.length; i++) {
            def c = n.childNodes.item(i)
            if (c.nodeType == org.w3c.dom.Node.ELEMENT_NODE) {
                if (c.namespaceURI == AAPT_NS && c.localName == 'attr') found << c else walk(c)
            }
        }
    }
    walk(doc.documentElement)
    found.each { org.w3c.dom.Element e ->
        def parent = (org.w3c.dom.Element) e.parentNode
        def attrName = e.getAttribute('name')
        org.w3c.dom.Element child = null
        for (int i = 0; i < e.childNodes.length; i++) { if (e.childNodes.item(i).nodeType == org.w3c.dom.Node.ELEMENT_NODE) { child = e.childNodes.item(i); break } }
        def newName = "${baseName}__aapt${counter[0]++}"
        def nd = javax.xml.parsers.DocumentBuilderFactory.newInstance().with { namespaceAware = true; it }.newDocumentBuilder().newDocument()
        def root = (org.w3c.dom.Element) nd.importNode(child, true)
        nd.appendChild(root)
        nsDecls.each { pfx, uri -> root.setAttributeNS(XMLNS, "xmlns:${pfx}", uri) }
        extractInline(nd, dir, baseName, counter, nsDecls)
        def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
        new File(dir, newName + '.xml').withWriter('UTF-8') { w -> tf.transform(new javax.xml.transform.dom.DOMSource(nd), new javax.xml.transform.stream.StreamResult(w)) }
        def pfx = attrName.contains(':') ? attrName.substring(0, attrName.indexOf(':')) : null
        def uri = pfx ? nsDecls[pfx] : null
        def type = dir.name.split('-')[0]
        if (uri) parent.setAttributeNS(uri, attrName, "@${type}/${newName}") else parent.setAttribute(attrName, "@${type}/${newName}")
        parent.removeChild(e)
    }
}
def sanitizeRes = { File src, File dst ->
    def stamp = new File(dst.parentFile, dst.name + '.stamp')
    if (stamp.exists() && stamp.text == SANITIZER_VERSION) return
    dst.deleteDir(); dst.mkdirs()
    def fattrs = loadFrameworkAttrs()
    def removedAttrs = new TreeSet()
    src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        def rel = src.toPath().relativize(f.toPath()).toString()
        // resources for API > 29 only (-v31, -v33 ...) name things API 29 lacks: leave them out
        def vq = (f.parentFile.name =~ /-v(\d+)(-|$)/)
        if (vq.find() && (vq.group(1) as int) > MAX_API) return
        def out = new File(dst, rel); out.parentFile.mkdirs()
        if (!f.name.endsWith('.xml')) { Files.copy(f.toPath(), out.toPath()); return }
        def t = f.getText('UTF-8')
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            // AAPT1 allows no fraction in <dimen>
            t = t.replaceAll(/<dimen name="([^"]+)">\s*([0-9.]+%p?)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            t = t.replaceAll(/<macro name="[^"]+">[^<]*<\/macro>\s*/, '')
            // AAPT1: an android: attr may not be given a format (that would define it)
            t = t.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
            t = t.replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*\/>/, '<attr name="$1"/>')
            t = t.replaceAll(/(?s)<declare-styleable\s+name="([^"]+)"[^>]*>.*?<\/declare-styleable>/) { String block, String sname ->
                def seen = new HashSet()
                block.replaceAll(/<attr\b[^>]*?\bname="([^"]+)"[^>]*\/>\s*/) { String all, String n ->
                    if (!seen.add(n)) return ''
                    if (n.startsWith('android:') && !(n.substring(8) in fattrs)) { removedAttrs << (sname.replace('.', '_') + ' ' + n.substring(8)); return '' }
                    all
                }
            }
            // android: attributes unknown to API 29: drop styleable entries and style items naming them
            t = t.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"[^>]*\/>\s*/) { all, String n -> n in fattrs ? all : '' }
            t = t.replaceAll(/(?s)<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*<\/item>\s*/) { all, String n -> n in fattrs ? all : '' }
        } else {
            // XML files: drop attributes android:X="..." that API 29 does not know
            t = t.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, String n -> n in fattrs || !(n ==~ /[a-z][A-Za-z0-9_]*/) ? all : '' }
            // AAPT2 resolves @id/x declared later or elsewhere; AAPT1 wants it declared: @+id declares it
            t = t.replaceAll(/"@id\//, '"@+id/')
        }
        if (t.contains('@macro/')) {
            for (int k = 0; k < 5 && t.contains('@macro/'); k++)
                t = t.replaceAll(/@macro\/([a-z0-9_]+)/) { all, String n -> macros.containsKey(n) ? macros[n] : all }
        }
        if (t.contains(AAPT_NS)) {
            def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
            def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(t.getBytes('UTF-8')))
            def nsDecls = [:]
            def attrs = doc.documentElement.attributes
            for (int i = 0; i < attrs.length; i++) { def a = attrs.item(i); if (a.name.startsWith('xmlns:')) nsDecls[a.name.substring(6)] = a.value }
            extractInline(doc, out.parentFile, f.name[0..-5], [0] as int[], nsDecls)
            def tf = javax.xml.transform.TransformerFactory.newInstance().newTransformer()
            out.withWriter('UTF-8') { w -> tf.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(w)) }
        } else out.setText(t, 'UTF-8')
    }
    new File(dst.parentFile, dst.name + '.removed-attrs').text = removedAttrs.join('\n')
    stamp.text = SANITIZER_VERSION
}

// ---- R.java: AAPT1 output, patched. Styleable entries for android: attrs newer than API 29 (e.g.
// ColorStateListItem_android_lStar, read by androidx.core at run time) were dropped for aapt; they are put
// back here with the public attr ids of android-all's android.R$attr (Robolectric runs SDK 35), keeping
// each styleable array sorted. Javadoc is stripped (AAPT1 writes ~2.5 MB per R.java).
def patchR = { File rFile, Map<String, List<String>> missing, Map<String, Integer> androidAttrIds ->
    String text = rFile.getText('UTF-8').replaceAll(/(?s)\/\*\*.*?\*\//, '').replaceAll(/\n\s*\n/, '\n')
    missing.each { String s, List<String> attrs ->
        def m = (text =~ /(?s)public static final int\[\] ${s} = \{(.*?)\};/)
        if (!m.find()) return
        def ids = m.group(1).split(',')*.trim().findAll { it }.collect { Long.decode(it).intValue() }
        def tail = text.substring(m.end())
        def fm = (tail =~ /^(?:\s*public static final int \w+ = \d+;)*/)
        fm.find()
        String seg = fm.group(0)
        def byIdx = [:]
        (seg =~ /public static final int (\w+) = (\d+);/).each { all, String f, String i -> byIdx[i as int] = f }
        def entries = []
        ids.eachWithIndex { id, i -> entries << [byIdx[i], id] }
        attrs.each { a -> Integer id = androidAttrIds[a]; if (id != null && !ids.contains(id)) entries << ["${s}_android_${a}", id] }
        entries.sort { x, y -> Integer.compareUnsigned(x[1], y[1]) }
        def arr = "public static final int[] ${s} = {\n            " + entries.collect { String.format('0x%08x', it[1]) }.join(', ') + '\n        };'
        def fields = entries.withIndex().findAll { e, i -> e[0] != null }.collect { e, i -> "\n        public static final int ${e[0]} = ${i};" }.join('')
        text = text.substring(0, m.start()) + arr + fields + tail.substring(seg.length())
    }
    rFile.setText(text, 'UTF-8')
}

// ---- aapt ----
libs.findAll { it.res }.each { l ->
    l.res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml')) {
            (f.getText('UTF-8') =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        }
    }
}
libs.findAll { it.res }.each { l -> def d = new File(l.res.parentFile, 'res-aapt1'); sanitizeRes(l.res, d); l.res = d }
def pkgs = (libs*.pkg).unique() - [new XmlSlurper().parse(manifest).@package.text()]
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
           '-M', manifest.path, '-I', framework, '-J', genDir.path, '-F', resApk.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]
libs.findAll { it.res }.each { cmd += ['-S', it.res.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]
if (pkgs) cmd += ['--extra-packages', pkgs.join(':')]
genDir.deleteDir(); genDir.mkdirs()
def t0 = System.currentTimeMillis()
def proc = cmd.execute(null, base)
def out = new StringBuffer(), err = new StringBuffer()
proc.consumeProcessOutput(out, err)
int rc = proc.waitFor()
if (rc != 0) {
    new File(target, 'aapt-command.txt').text = cmd.join('\n')
    throw new IllegalStateException("aapt failed (${rc}):\n${err.readLines().findAll { !it.contains('skipping file') }.join('\n').take(20000)}\n(command in target/aapt-command.txt)")
}
log.info("aapt: R for ${pkgs.size() + 1} packages, ${resApk.name} in ${System.currentTimeMillis() - t0} ms")
def missing = [:].withDefault { [] }
libs.findAll { it.res }.each { l ->
    def f = new File(l.res.parentFile, l.res.name + '.removed-attrs')
    if (f.exists()) f.readLines().findAll { it }.each { line -> def (s, a) = line.split(' '); if (!(a in missing[s])) missing[s] << a }
}
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
def androidAttrIds = [:]
if (androidAll) {
    new URLClassLoader([androidAll.file.toURI().toURL()] as URL[], (ClassLoader) null).withCloseable { cl ->
        cl.loadClass('android.R$attr').fields.each { androidAttrIds[it.name] = it.getInt(null) }
    }
} else log.warn('org.robolectric:android-all not among the dependencies: android: attrs newer than API 29 are left out of R.styleable')
genDir.eachFileRecurse(groovy.io.FileType.FILES) { if (it.name == 'R.java') patchR(it, missing, androidAttrIds) }
log.info("R.java patched: ${missing.values().flatten().size()} styleable entries for android: attrs newer than API ${MAX_API}")
project.addCompileSourceRoot(genDir.path)

// ---- Robolectric: where the app's manifest and resources are ----
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.absolutePath
props['android_merged_resources'] = appRes.absolutePath
props['android_merged_assets'] = appAssets.absolutePath
props['android_resource_apk'] = resApk.absolutePath
props['android_custom_package'] = new XmlSlurper().parse(manifest).@package.text()
cfg.withWriter { props.store(it, 'generated by build/aar.groovy') }
