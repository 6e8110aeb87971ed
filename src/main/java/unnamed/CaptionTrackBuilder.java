/*
 * Reads caption payloads embedded in sample data and forwards them to one output track per
 * configured format. createTracks must run first: it creates a track for each format and stores it
 * in trackOutputs. consume then passes those tracks, with the data, to CaptionUtil. Payloads whose
 * header does not match are skipped.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class CaptionTrackBuilder {
   public final List<Format> formats;
   public final SampleOutput[] trackOutputs;

   public CaptionTrackBuilder(List<Format> formats) {
      this.formats = formats;
      this.trackOutputs = new SampleOutput[formats.size()];
   }

   public void consume(long presentationTimeUs, ParsableByteArray data) {
      // The header is two ints and one byte, 9 bytes in all; shorter data is ignored without
      // reading anything.
      if (data.bytesLeft() < 9) {
         return;
      }
      int ccType = data.readInt();
      int ccData = data.readInt();
      int userDataType = data.readUnsignedByte();
      // A mismatch in any of the three header fields drops the payload, and the reader has already
      // advanced past those 9 bytes.
      if (ccType != 434 || ccData != 1195456820 || userDataType != 3) {
         return;
      }
      CaptionUtil.consume(presentationTimeUs, data, this.trackOutputs);
   }

   public void createTracks(ExtractorOutput extractorOutput, PayloadReader.TrackIdGenerator idGenerator) {
      for (int i = 0; i < this.trackOutputs.length; ++i) {
         idGenerator.generateNewId();
         SampleOutput output = extractorOutput.track(
                 idGenerator.getTrackId(),
                 3);
         Format format = this.formats.get(i);
         String formatMimeType = format.sampleMimeType;
         // Only two sample MIME types are accepted; any other throws, with the type appended to
         // the message.
         Assertions.checkArgumentWithMessage(StringDecoder._se_v1("").intern().equals(formatMimeType) || StringDecoder._se_v1("").intern().equals(formatMimeType), StringDecoder._se_v1("").intern() + formatMimeType);
         // The new format keeps the MIME type, selection flags, language, accessibility channel
         // and initialization data of the configured one, but takes its id from the generator.
         output.format(
                 new Format.Builder()
                 .setId(idGenerator.getFormatId())
                 .setSampleMimeType(formatMimeType)
                 .setSelectionFlags(format.selectionFlags)
                 .setLanguage(format.language)
                 .setAccessibilityChannel(format.accessibilityChannel)
                         .setInitializationData(format.initializationData)
                         .build());
         this.trackOutputs[i] = output;
      }
   }
}
