/*
 * Names the step that a selected image is meant for; AlbumAdapter carries it in each ListModel.
 */
package app.ledger;

public enum PublishStep {
	medata,
	postcreate,
	goddesspostcreate,
	applygoddess,
	login
}
