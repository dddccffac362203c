// Interface for listening to jtip byte stream

interface InsightJtipListener {
	/**
	 * Callbacks made while the jtip stream is read; counts are running totals.
	 */
	public void setJtipByteCount(int bytesRead);
	public void setJtipProgress(int percentComplete);
	public void setJtipTileCount(int tilesRead); // total # of tiles read so far
	public void jtipDownloadComplete();
}
