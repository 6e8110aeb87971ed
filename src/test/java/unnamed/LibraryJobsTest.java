package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.TextKeyListener;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;


import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** One test a job of the library code; the first commit's hidden strings are "" here too. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryJobsTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void audioDeviceScanReportsDevicesAndOrdersThem() {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        AudioDeviceMonitor monitor = new AudioDeviceMonitor(audioManager, new Handler(Looper.getMainLooper()));
        List<SortableItem> added = new ArrayList<>();
        List<SortableItem> removed = new ArrayList<>();
        monitor.start(new DeviceMonitor.Listener() {
            @Override public void onDeviceAdded(SortableItem device) { added.add(device); }
            @Override public void onDeviceRemoved(SortableItem device) { removed.add(device); }
        });
        SortableItem wired = new SortableItem.WiredHeadset(null, 1, null);
        assertFalse(monitor.hasDevice(wired));
        AudioDeviceInfo headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        shadowOf(audioManager).addOutputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(wired), added);
        assertTrue(monitor.hasDevice(wired));
        shadowOf(audioManager).removeOutputDevice(headset, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(wired), removed);

        ClassOrderComparator order = new ClassOrderComparator(List.of(SortableItem.Bluetooth.class, SortableItem.WiredHeadset.class, SortableItem.Earpiece.class));
        List<SortableItem> devices = new ArrayList<>(List.of(new SortableItem.Earpiece(null, 1, null), new SortableItem.Bluetooth("car"), wired));
        devices.sort(order);
        assertEquals(List.of(new SortableItem.Bluetooth("car"), wired, new SortableItem.Earpiece(null, 1, null)), devices);
        SortableItem speaker = new SortableItem.Speaker(null, 1, null);
        SortableItem other = new SortableItem("other") { };
        assertEquals(0, order.compare(speaker, other));
        assertEquals(0, order.compare(other, speaker));
    }

    @Test
    public void exoPlayerInternalsSeekParseAndBuild() throws IOException {
        // Binary-search seek over a stream whose byte p holds time p * 10 us.
        long[] position = {0};
        ExtractorInput input = new ExtractorInput() {
            @Override public long getPosition() { return position[0]; }
            @Override public void resetPeekPosition() { }
            @Override public void skipFully(int length) { position[0] += length; }
        };
        BinarySearchSeeker seeker = new BinarySearchSeeker(new BinarySearchSeeker.IdentityTimeToPosition(), (in, target) -> {
            long timeUs = in.getPosition() * 10;
            return timeUs > target ? BinarySearchSeeker.SeekResult.overestimated(timeUs, in.getPosition())
                    : timeUs + 1000 < target ? BinarySearchSeeker.SeekResult.underestimated(timeUs, in.getPosition())
                    : BinarySearchSeeker.SeekResult.foundPosition(in.getPosition() + (target - timeUs) / 10);
        }, 100_000, 0, 100_000, 0, 10_000, 0, 100) { };
        seeker.startSeek(50_000);
        PositionHolder holder = new PositionHolder();
        while (seeker.isSeeking()) {
            if (seeker.handlePendingSeek(input, holder) == 1) {
                position[0] = holder.position;
            }
        }
        assertEquals(5_000, position[0]);

        TimedSeekMap timed = new TimedSeekMap(1_000_000, 100, 10_000);
        timed.addPoint(500_000, 5_000);
        assertEquals(1_000_000, timed.getDurationUs());
        assertEquals(10_000, timed.getDataEndPosition());
        assertEquals(500_000, timed.getTimeUs(6_000));
        SeekMap.Bounds bounds = timed.getSeekPoints(250_000);
        assertEquals(100, bounds.first.position);
        assertEquals(5_000, bounds.second.position);

        // A PSI section with its CRC, behind a pointer field.
        byte[] section = {0x02, (byte) 0xB0, 0x07, 1, 2, 3, 0, 0, 0, 0};
        int crc = MediaUtil.calculateCrc(section, 0, 6, -1);
        section[6] = (byte) (crc >> 24); section[7] = (byte) (crc >> 16); section[8] = (byte) (crc >> 8); section[9] = (byte) crc;
        List<byte[]> sections = new ArrayList<>();
        SectionReader reader = new SectionReader(new SectionPayloadReader() {
            @Override public void consume(ParsableByteArray format) { sections.add(Arrays.copyOfRange(format.getData(), format.getPosition(), format.getPosition() + format.bytesLeft())); }
            @Override public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, PayloadReader.TrackIds trackIds) { }
        });
        reader.init(new TimestampAdjuster(), null, new TsPayloadReader.LoadCallback(1, 1));
        reader.consume(formatOf(concat(new byte[] {0}, section)), 1);
        assertArrayEquals(Arrays.copyOf(section, 6), sections.get(0));

        // CEA-608 captions in user data: one track, one sample of two cc triplets.
        List<Object> written = new ArrayList<>();
        SampleOutput track = new SampleOutput() {
            @Override public void format(Format format) { written.add(format.id + " " + format.accessibilityChannel); }
            @Override public void sampleData(ParsableByteArray data, int length) { byte[] b = new byte[length]; data.readBytes(b, 0, length); written.add(b.length); }
            @Override public void sampleMetadata(long timeUs, int flags, int size, int offset) { written.add(timeUs); }
        };
        CaptionTrackBuilder captions = new CaptionTrackBuilder(List.of(new Format.Builder().setSampleMimeType("").setAccessibilityChannel(1).build()));
        captions.createTracks((id, type) -> track, new PayloadReader.TrackIdGenerator(5, 1));
        captions.consume(2_000, formatOf(new byte[] {0, 0, 1, (byte) 0xB2, 0x47, 0x41, 0x39, 0x34, 3, 0x42, (byte) 0xFF, 1, 2, 3, 4, 5, 6}));
        assertEquals(List.of("5 1", 6, 2_000L), written);

        // Statistics over a data source that reads a small file.
        File file = File.createTempFile("media", ".bin");
        Files.write(file.toPath(), new byte[1000]);
        long[] transferred = {0};
        StatsDataSource stats = new StatsDataSource(new FileSource());
        stats.addTransferListener(new TransferListener() {
            @Override public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) { }
            @Override public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) { }
            @Override public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytes) { transferred[0] += bytes; }
            @Override public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) { }
        });
        Uri uri = Uri.fromFile(file);
        assertEquals(1000, stats.open(new DataSpec.Builder().setUri(uri).build()));
        byte[] buffer = new byte[300];
        while (stats.read(buffer, 0, buffer.length) != -1) { }
        stats.close();
        assertEquals(1000, stats.getBytesRead());
        assertEquals(1000, transferred[0]);
        assertEquals(uri, stats.getLastOpenedUri());

        // Bundles back to objects.
        Bundle group = new Bundle();
        group.putString(MediaTrackGroup.FIELD_ID, "video");
        group.putInt(MediaTrackGroup.FIELD_TYPE, 2);
        group.putInt(MediaTrackGroup.FIELD_LENGTH, 3);
        Bundle override = new Bundle();
        override.putBundle(TrackSelectionOverride.FIELD_TRACK_GROUP, group);
        override.putIntArray(TrackSelectionOverride.FIELD_TRACK_INDICES, new int[] {0, 2});
        assertEquals(new TrackSelectionOverride(new MediaTrackGroup("video", 2, 3), List.of(0, 2)), TrackSelectionOverride.CREATOR.fromBundle(override));
        Bundle cue = new Bundle();
        cue.putCharSequence(SubtitleCue.FIELD_TEXT, "hello");
        Bundle cues = new Bundle();
        cues.putParcelableArrayList(CueGroup.FIELD_CUES, new ArrayList<>(List.of(cue)));
        cues.putLong(CueGroup.FIELD_PRESENTATION_TIME_US, 7);
        CueGroup cueGroup = CueGroup.CREATOR.fromBundle(cues);
        assertEquals("hello", cueGroup.cues.get(0).text.toString());
        assertEquals(7, cueGroup.presentationTimeUs);
        Bundle adGroup = new Bundle();
        adGroup.putLong(AdPlaybackState.AdGroup.FIELD_TIME_US, 30_000);
        adGroup.putInt(AdPlaybackState.AdGroup.FIELD_COUNT, 1);
        adGroup.putIntArray(AdPlaybackState.AdGroup.FIELD_STATES, new int[] {0});
        adGroup.putParcelableArrayList(AdPlaybackState.AdGroup.FIELD_URIS, new ArrayList<>(List.of(uri)));
        adGroup.putLongArray(AdPlaybackState.AdGroup.FIELD_DURATIONS_US, new long[] {5_000});
        Bundle ads = new Bundle();
        ads.putParcelableArrayList(AdPlaybackState.AD_GROUPS_FIELD, new ArrayList<>(List.of(adGroup)));
        AdPlaybackState adState = AdPlaybackState.CREATOR.fromBundle(ads);
        assertEquals(new AdPlaybackState(null, new AdPlaybackState.AdGroup[] {
                new AdPlaybackState.AdGroup(30_000, 1, 0, new int[] {0}, new Uri[] {uri}, new long[] {5_000}, 0, false)}, 0, -9223372036854775807L, 0), adState);
        assertEquals(0, adState.getAdGroupIndexForPositionUs(10_000, 100_000));

        // ClearKey JSON is taken as it is from API 27 on; keys switch between the two Base64 alphabets.
        byte[] json = "{\"keys\":[]}".getBytes(StandardCharsets.UTF_8);
        assertSame(json, UrlSafeBase64.packJson(json));
        assertEquals("a+b/", UrlSafeBase64.fromUrlSafe(UrlSafeBase64.toUrlSafe("a+b/")));

        // The media source's spec: the segment resolved on the base URL; the key, or the base URL when there is none.
        RangedUri segment = new RangedUri("seg1.mp4", 10, 20);
        List<Representation.BaseUrl> baseUrls = List.of(new Representation.BaseUrl("http://media.test/v/"));
        DataSpec spec = MediaSources.buildDataSpec(new Representation(null, baseUrls), "http://media.test/v/", segment, 4);
        assertEquals(Uri.parse("http://media.test/v/seg1.mp4"), spec.uri);
        assertEquals(10, spec.position);
        assertEquals(20, spec.length);
        assertEquals("http://media.test/v/seg1.mp4", spec.key);
        assertEquals("cache-key", MediaSources.resolveCacheKey(new Representation("cache-key", baseUrls), segment));
    }

    @Test
    public void corruptSectionIsDroppedAndFarSeekIsLeftToTheCaller() throws IOException {
        byte[] section = {0x00, 0x02, (byte) 0xB0, 0x05, 1, 2, 3, 4, 5};
        List<ParsableByteArray> sections = new ArrayList<>();
        SectionReader reader = new SectionReader(new SectionPayloadReader() {
            @Override public void consume(ParsableByteArray format) { sections.add(format); }
            @Override public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, PayloadReader.TrackIds trackIds) { }
        });
        reader.consume(formatOf(section), 1);
        assertTrue(sections.isEmpty());
        assertTrue(reader.waitingForStart);

        BinarySearchSeeker seeker = new BinarySearchSeeker(new BinarySearchSeeker.IdentityTimeToPosition(),
                (in, target) -> BinarySearchSeeker.SeekResult.NO_TIMESTAMP, 1_000_000, 0, 1_000_000, 0, 10_000_000, 0, 100) { };
        seeker.startSeek(500_000);
        PositionHolder holder = new PositionHolder();
        ExtractorInput start = new ExtractorInput() {
            @Override public long getPosition() { return 0; }
            @Override public void resetPeekPosition() { }
            @Override public void skipFully(int length) { throw new AssertionError("skipped " + length); }
        };
        assertEquals(1, seeker.handlePendingSeek(start, holder));
        assertEquals(4_750_000, holder.position);
    }

    @Test
    public void okHttpInterceptorsSetHeadersUnzipAndStoreCookies() throws Exception {
        List<Cookie> jar = new ArrayList<>();
        CookieJar cookieJar = new CookieJar() {
            @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { jar.addAll(cookies); }
            @Override public List<Cookie> loadForRequest(HttpUrl url) { return jar; }
        };
        HttpUrl url = HttpUrl.get("http://localhost/items");
        jar.add(Cookie.parse(url, "session=1"));
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
            gzip.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        List<Request> sent = new ArrayList<>();
        Interceptor server = chain -> {
            sent.add(chain.request());
            // The header names are the first commit's hidden strings, so the encoding is named under "".
            Response.Headers headers = new Response.Headers(List.of("", "", "Set-Cookie", "theme=dark"));
            return new Response(chain.request(), 200, headers, ResponseBody.create(null, zipped.toByteArray()));
        };
        Request request = new Request("POST", url, new Response.Headers(List.of()), RequestBody.create(MediaType.get("text/plain"), "hi"));
        Response response = new InterceptorChainImpl(List.of(new CookieBridgeInterceptor(cookieJar), server), 0, request, null, null).proceed(request);
        assertEquals("hello", response.body().string());
        assertEquals(okhttp3.internal.Version.userAgent(), sent.get(0).header(""));
        assertEquals(List.of("session", "theme"), List.of(jar.get(0).name(), jar.get(1).name()));

        try (java.net.ServerSocket serverSocket = new java.net.ServerSocket(0)) {
            Request get = new Request("GET", HttpUrl.get("http://127.0.0.1:" + serverSocket.getLocalPort() + "/"), new Response.Headers(List.of()), null);
            Interceptor connected = chain -> {
                assertTrue(((java.net.Socket) ((InterceptorChainImpl) chain).codec()).isConnected());
                return new Response(chain.request(), 204, new Response.Headers(List.of()), null);
            };
            StreamAllocator allocator = new StreamAllocator();
            assertEquals(204, new InterceptorChainImpl(List.of(new RequestInterceptor(new HttpClient()), connected), 0, get, allocator, null).proceed(get).code());
            allocator.socket.close();
        }
    }

    @Test
    public void glideBudgetsAndDecoders() throws IOException {
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        // The Builder asks for the activity manager under a hidden name (""); this context answers it.
        Context host = new ContextWrapper(context) {
            @Override public Object getSystemService(String name) { return name.isEmpty() ? activityManager : super.getSystemService(name); }
        };
        MemorySizeCalculator sizes = new MemorySizeCalculator.Builder(host).build();
        int screen = context.getResources().getDisplayMetrics().widthPixels * context.getResources().getDisplayMetrics().heightPixels * 4;
        assertEquals(4 * 1024 * 1024, sizes.getArrayPoolSize());
        assertEquals(2 * screen, sizes.getMemoryCacheSize());
        assertEquals(screen, sizes.getBitmapPoolSize());

        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteBufferBitmapDecoder decoder = new ByteBufferBitmapDecoder(new com.bumptech.glide.load.resource.bitmap.Downsampler());
        ByteBuffer bytes = ByteBuffer.wrap(png.toByteArray());
        assertTrue(decoder.canDecode(bytes, new Options()));
        assertFalse(decoder.canDecode(ByteBuffer.wrap(new byte[] {1, 2, 3}), new Options()));
        assertEquals(16, decoder.decode(bytes, 16, 16, new Options()).get().getHeight());
        Drawable drawable = new ColorDrawable(Color.RED);
        assertSame(drawable, new DrawableResourceDecoder().decode(drawable, 1, 1, new Options()).get());
    }

    @Test
    public void audioChunksAndGlDrawing() {
        AudioBufferQueue queue = new AudioBufferQueue(2, 1000);
        List<String> released = new ArrayList<>();
        queue.enqueue(ShortBuffer.allocate(400), 1_000_000, 1.5, () -> { released.add("first"); return Unit.INSTANCE; });
        queue.markEndOfStream();
        // Take 100 shorts: the rest of the chunk stays first, its time moved on by what was taken.
        long taken = queue.drainChunk(-1L, (buffer, timeUs, stretch) -> { buffer.position(buffer.position() + 100); return timeUs; });
        assertEquals(1_000_000, taken);
        assertTrue(released.isEmpty());
        double stretch = queue.drainChunk(0.0, (buffer, timeUs, timeStretch) -> { buffer.position(buffer.limit()); return timeStretch + timeUs / 1_000_000.0; });
        assertEquals(2.55, stretch, 1e-9);
        assertEquals(List.of("first"), released);
        assertEquals("end", queue.drainChunk("end", (buffer, timeUs, timeStretch) -> "chunk"));
        assertTrue(queue.isEmpty());

        QuadDrawer quad = new QuadDrawer();
        assertEquals(4, quad.getVertexCount());
        quad.draw();
        TexturedQuad textured = new TexturedQuad(new GlRenderer(), 200, 100);
        textured.draw(textured.getTextureId(), GlRenderer.DEFAULT_MATRIX, new Rect(50, 25, 150, 75));
        assertArrayEquals(new float[] {0.25f, 0.25f, 0.75f, 0.25f, 0.25f, 0.75f, 0.75f, 0.75f}, textured.texCoords, 0f);
        textured.release(true);
        assertNull(textured.renderer);
    }

    @Test
    public void androidXHelpers() throws IOException {
        class Counter extends BaseViewModel {
            final Object start;
            Counter(Object start) { this.start = start; }
        }
        ModelExtras extras = new ModelExtras() { };
        extras.values.put("start", 3);
        ViewModelFactory factory = new ViewModelFactory(new ViewModelInitializer<>(Counter.class, e -> new Counter(e.values.get("start"))));
        assertEquals(3, factory.create(Counter.class, extras).start);
        assertThrows(IllegalArgumentException.class, () -> factory.create(BaseViewModel.class, extras));

        androidx.camera.core.CameraXConfig cameraX = CameraXProvider.createCameraX(context);
        assertTrue(cameraX.cameraFactory instanceof CameraProvider);
        assertEquals(4, cameraX.useCaseConfigFactory.factories.size());
        assertTrue(cameraX.useCaseConfigFactory.factories.get(androidx.camera.core.PreviewConfig.class) instanceof PreviewFactory);

        WebResourceResponse answer = new WebResourceResponse("text/plain", "UTF-8", null);
        ServiceWorkerClientAdapter adapter = new ServiceWorkerClientAdapter(new ServiceWorkerClientDelegate() {
            @Override public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
                return request.getUrl().getPath().endsWith(".js") ? answer : null;
            }
        });
        assertSame(answer, adapter.shouldInterceptRequest(requestFor("https://site.test/sw.js")));
        assertNull(adapter.shouldInterceptRequest(requestFor("https://site.test/page.html")));

        Editable text = new SpannableStringBuilder("hi :)");
        text.setSpan(new ImageSpan(new ColorDrawable(Color.YELLOW)), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.setSelection(text, 5);
        EmojiKeyListener keys = new EmojiKeyListener(TextKeyListener.getInstance());
        assertTrue(keys.onKeyDown(null, text, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("hi ", text.toString());

        File zip = File.createTempFile("classes", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new ZipEntry("classes.dex"));
            out.write(new byte[100]);
        }
        byte[] all = Files.readAllBytes(zip.toPath());
        try (RandomAccessFile file = new RandomAccessFile(zip, "r")) {
            // computeZipCrc opens the file in a hidden mode (""), so the test opens it and runs the rest.
            ZipCrcUtil.ZipEndRecord end = ZipCrcUtil.readEndRecord(file);
            CRC32 crc = new CRC32();
            crc.update(all, (int) end.centralDirOffset, (int) end.centralDirSize);
            assertEquals(crc.getValue(), ZipCrcUtil.computeCrc32(file, end));
        }
    }

    @Test
    public void coroutineJobCompletesAndCancels() {
        JobHandle parent = CoroutineHelpersKt.createJob(null);
        JobHandle child = CoroutineHelpersKt.createJob(parent);
        ContextScope scope = new ContextScope(child.getJob());
        CoroutineHelpersKt.ensureActive(scope.getCoroutineContext());
        CoroutineHelpersKt.cancelJob(parent);
        assertTrue(child.getJob().isCancelled());
        assertThrows(CancellationException.class, () -> CoroutineHelpersKt.ensureActive(scope.getCoroutineContext()));

        JobHandle done = CoroutineHelpersKt.createJob(null, 1, null);
        assertTrue(((kotlinx.coroutines.CompletableJob) done.getJob()).complete());
        assertTrue(done.getJob().isCompleted());

        IOException failure = new IOException("lost");
        Object state = CompletionStateKt.toCompletionState(ResultKt.createFailure(failure), null);
        assertSame(failure, ((ExceptionalCompletion) state).cause);
        assertSame(failure, ((kotlin.Result.Failure) CompletionStateKt.recoverResult(state, null)).exception);
        assertEquals("ok", CompletionStateKt.recoverResult("ok", null));
        UnaryFunction<Throwable, Unit> onCancel = cause -> Unit.INSTANCE;
        assertEquals(new CompletionPair("ok", onCancel), CompletionStateKt.toCompletionStateOnCancel("ok", onCancel));
    }

    @Test
    public void compressedBlockIsReadUpToItsEnd() throws IOException {
        byte[] raw = "a block that deflates, a block that deflates".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BinaryStreams.writeCompressed(out, raw);
        BinaryStreams.writeShort(out, 0x1234);
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        int rawLength = (int) BinaryStreams.readInt(in);
        assertArrayEquals(raw, BinaryStreams.readInflated(in, (int) BinaryStreams.readInt(in), rawLength));
        assertEquals(0x1234, BinaryStreams.readShort(in));
    }

    static ParsableByteArray formatOf(byte[] bytes) {
        ParsableByteArray format = new ParsableByteArray(bytes.length);
        System.arraycopy(bytes, 0, format.getData(), 0, bytes.length);
        return format;
    }

    static byte[] concat(byte[] first, byte[] second) {
        byte[] all = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    static WebResourceRequest requestFor(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** A data source over a local file, as a player would hand one to StatsDataSource. */
    static final class FileSource extends BaseDataSource {
        RandomAccessFile file;
        Uri uri;

        FileSource() {
            super(false);
        }

        @Override public long open(DataSpec dataSpec) throws IOException {
            transferInitializing(dataSpec);
            uri = dataSpec.uri;
            file = new RandomAccessFile(uri.getPath(), "r");
            transferStarted(dataSpec);
            return file.length();
        }

        @Override public int read(byte[] data, int offset, int length) throws IOException {
            int read = file.read(data, offset, length);
            if (read > 0) {
                bytesTransferred(read);
            }
            return read;
        }

        @Override public Uri getUri() { return uri; }

        @Override public Map<String, List<String>> getResponseHeaders() { return Collections.emptyMap(); }

        @Override public void close() throws IOException {
            file.close();
            transferEnded();
        }
    }
}
