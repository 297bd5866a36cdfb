package sa.lornelio.ui.profile.all_goingto.events

/**
 * The name the going-to events screen uses for its view model.
 */
typealias AllGoingToEventsViewModel = AllGoingToViewModel

/**
 * The name the going-to events screen uses for its view model factory.
 */
typealias AllGoingToEventsViewModelFactory = AllGoingToViewModelFactory
