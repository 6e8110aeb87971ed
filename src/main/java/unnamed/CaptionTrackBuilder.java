package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import com.google.android.exoplayer2.m;

import java.util.List;

public final class CaptionTrackBuilder {
   public final List<m> formats;
   public final SampleOutput[] trackOutputs;

   public CaptionTrackBuilder(List<m> formats) {
      this.formats = formats;
      this.trackOutputs = new SampleOutput[formats.size()];
   }

   public void consume(long presentationTimeUs, ParsableByteArray data) {
      if (data.bytesLeft() < 9) {
         return;
      }
      int ccType = data.readInt();
      int ccData = data.readInt();
      int userDataType = data.readUnsignedByte();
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
         m format = this.formats.get(i);
         String formatMimeType = format.l;
         Assertions.checkArgumentWithMessage(StringDecoder._se_v1("").intern().equals(formatMimeType) || StringDecoder._se_v1("").intern().equals(formatMimeType), StringDecoder._se_v1("").intern() + formatMimeType);
         output.format(
                 new m.b()
                 .U(idGenerator.getFormatId())
                 .g0(formatMimeType)
                 .i0(format.d)
                 .X(format.c)
                 .H(format.D)
                         .V(format.n)
                         .G());
         this.trackOutputs[i] = output;
      }
   }
}
