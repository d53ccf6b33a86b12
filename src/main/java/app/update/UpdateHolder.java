/*
 * Holds a replaceable reference to an UpdateController.
 */
package app.update;

public class UpdateHolder {

    public UpdateController updater;

    public UpdateHolder(UpdateController updater) {
        this.updater = updater;
    }
}
