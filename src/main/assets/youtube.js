<script type="text/javascript">
$('iframe[src*="youtube"][src*="/embed/"]').each(function () {
    var id = $(this).attr('src').split('/embed/')[1].split(/[?&#]/)[0];
    var link = $('<a class="youtube">').text('Vidéo YouTube').attr('href', 'javascript:void(0);');
    link.click(function () {
        Android.launchYoutube(id);
    });
    $(this).replaceWith(link);
});
</script>
